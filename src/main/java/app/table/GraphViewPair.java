/*
 * Holds a graph model and a layer, both fixed at construction.
 */
package app.table;

final class GraphViewPair {
   private final GraphModel view;
   private final GraphLayer layer;

   public GraphViewPair(GraphModel graph, GraphLayer layer) {
      this.view = graph;
      this.layer = layer;
   }

   public GraphModel getGraph() {
      return this.view;
   }

   /**
    * Returns the layer passed as the second constructor argument.
    */
   public GraphLayer getView() {
      return this.layer;
   }
}
