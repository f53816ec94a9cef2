package app.table;

import app.geom.Point;

/**
 * Segment end at an end port: the port slides with the drag along its free axis, but stays
 * inside its node.
 */
public class FixedSegmentEnd extends TerminalSegment {
   private final EndpointFactory side;

   public FixedSegmentEnd(EndpointFactory side, Endpoint endpoint, Point location, byte moves) {
      super(endpoint, location, moves);
      this.side = side;
   }

   /** True when the port can move at all (its node is known). */
   public boolean isMovable() {
      return side.getNode() != null && !(isFixedX() && isFixedY());
   }

   /** Where the port would be after a drag by (dx, dy), kept inside its node. */
   public Point moveBy(double dx, double dy) {
      NodeBounds n = side.getNode();
      double x = scaleX(dx);
      double y = scaleY(dy);
      if (n != null) {
         x = Math.max(n.getX(), Math.min(n.getX() + n.getWidth(), x));
         y = Math.max(n.getY(), Math.min(n.getY() + n.getHeight(), y));
      }
      return new Point(x, y);
   }

   void moveTo(double x, double y) {
      Point p = moveBy(x - getLocation().x, y - getLocation().y);
      super.moveTo(p.x, p.y);
   }
}
