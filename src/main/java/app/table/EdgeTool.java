package app.table;

public class EdgeTool implements Tool {

   /**
    * Every edge gets style 0.
    */
   public int getStyle(EdgeInfo edge) {
      return 0;
   }

   public Bend createAndLink(EdgeInfo edge, NodeList nodes, double atLength, double atDirection, Bend segment, int mode) {
      Bend port = new Bend(edge, atLength, atDirection);
      linkNode(edge, nodes, port, segment, mode);
      return port;
   }

   public void linkNode(EdgeInfo edge, NodeList nodes, Bend port, Bend relativeTo, int mode) {
      // Mode 0 inserts after the reference port, any other mode before it.
      if (mode != 0) {
         // At the list ends, the anchor is the head or tail neighbor instead of
         // neighborOf(relativeTo).
         if (nodes.size() > 0 && relativeTo == nodes.tail()) {
            nodes.insertAfter(port, nodes.tailNeighbor());
         } else {
            nodes.insertAfter(port, nodes.neighborOf(relativeTo));
         }
      } else {
         if (nodes.size() > 0 && relativeTo == nodes.head()) {
            nodes.insertBefore(port, nodes.headNeighbor());
         } else {
            nodes.insertBefore(port, nodes.neighborOf(relativeTo));
         }
      }
      edge.notifyChanged();
   }

   public void onDrag(EdgeInfo edge, NodeList nodes, Bend subject, double atLength, double atDirection) {
   }

   /**
    * Returns the same port that was passed in, after the edge has been notified.
    */
   public Bend removeNode(EdgeInfo edge, NodeList nodes, Bend subject) {
      nodes.remove(subject);
      edge.notifyChanged();
      return subject;
   }

   /**
    * Segment numbers here start at 1. Segment k inserts a new port before node k-1, so segment 1
    * precedes nodes.get(0). Outside 1..size the edge makes an end point there and returns it.
    */
   public Bend addNodeAt(EdgeInfo edge, NodeList nodes, double localX, double localY) {
      int segment = edge.hitSegment(localX, localY);
      if (segment > 0 && segment <= nodes.size()) {
         return createAndLink(edge, nodes, localX, localY, (Bend) nodes.get(segment - 1), 1);
      }
      return edge.portAt(localX, localY);
   }
}
