/*
 * Ties a segment end to an edge port: moving it sets the port's world location through the
 * endpoint, which also invalidates the edge's path.
 */
package app.table;

import app.geom.Point;

/** Attachment at an edge port. */
public class FixedAnchor extends SegmentEnd {
   private final Endpoint endpoint;

   public FixedAnchor(Endpoint endpoint, Point location, byte moves) {
      super(location, moves);
      this.endpoint = endpoint;
   }

   public Endpoint getEndpoint() { return endpoint; }

   void moveTo(double x, double y) {
      endpoint.setLocation(x, y);
   }
}
