package app.table;

class GraphNodeFilter implements b.util.ObjectFilter {
   private final GraphModel graph;

   GraphNodeFilter(GraphModel graph) {
      this.graph = graph;
   }

   /**
    * A value that is not a Node2 fails with ClassCastException. Accepts only nodes the graph
    * contains.
    */
   public boolean accept(Object value) {
      return this.graph.containsNode((b.graph.Node2)value);
   }
}
