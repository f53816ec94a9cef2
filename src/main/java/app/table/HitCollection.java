package app.table;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.NodeIterator;

/** The items hit at a point, in the order they were found (nodes, edges, bends, labels ...). */
public class HitCollection {
   private final EdgeChain items = new EdgeChain();

   public void add(Object item) {
      items.add(item);
   }

   public NodeIterator iterator() {
      return items.cursor();
   }

   /** The first hit bend, or null. */
   public Bend getHitBend() {
      return (Bend) first(Bend.class);
   }

   /** The first hit edge, or null. */
   public Edge getHitEdge() {
      return (Edge) first(Edge.class);
   }

   private Object first(Class type) {
      for (Object o : items) {
         if (type.isInstance(o)) {
            return o;
         }
      }
      return null;
   }
}
