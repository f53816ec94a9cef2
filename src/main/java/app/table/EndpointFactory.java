package app.table;

/** One end (source or target) of an edge realizer, as a context for its port and node. */
public class EndpointFactory {
   private final EdgeInfo edge;
   private final boolean source;

   private EndpointFactory(EdgeInfo edge, boolean source) {
      this.edge = edge;
      this.source = source;
   }

   public static EndpointFactory forSource(EdgeInfo edge) {
      return new EndpointFactory(edge, true);
   }

   public static EndpointFactory forTarget(EdgeInfo edge) {
      return new EndpointFactory(edge, false);
   }

   /** The node realizer at this end, null while the edge is unbound. */
   public NodeBounds getNode() {
      if (edge.getEdge() == null) {
         return null;
      }
      return source ? edge.getSourceNode() : edge.getTargetNode();
   }
}
