/*
 * Accepts only nodes the given graph contains; a non-node value throws ClassCastException.
 */
package app.table;

class GraphNodeFilter implements app.util.ObjectFilter {
   private final GraphModel graph;

   GraphNodeFilter(GraphModel graph) {
      this.graph = graph;
   }

   public boolean accept(Object value) {
      return this.graph.containsNode((app.graph.Node2)value);
   }
}
