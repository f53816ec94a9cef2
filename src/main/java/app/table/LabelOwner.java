package app.table;

import app.graph.Graph;

/** Claims the graph of its view under OWNER_KEY. */
class LabelOwner {
   static final Object OWNER_KEY = new Object();
   final GraphSource view;

   LabelOwner(GraphSource view) {
      this.view = view;
   }

   /** The value stored under OWNER_KEY for this owner. */
   static Object ownerFor(LabelOwner owner) {
      return owner;
   }

   static Object findOwner(Graph graph) {
      return graph.getProperty(OWNER_KEY);
   }
}
