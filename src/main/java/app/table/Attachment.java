package app.table;

import app.geom.Point;

/**
 * A point taking part in a drag: its location when the drag started and which axes it moves
 * along with the drag (bit 1: x, bit 2: y). A point that does not move along an axis is fixed
 * there.
 */
public abstract class Attachment {
   private final Point location;
   final byte moves;

   Attachment(Point location, byte moves) {
      this.location = location;
      this.moves = moves;
   }

   public Point getLocation() { return location; }

   public boolean isFixedX() { return (moves & 1) == 0; }

   public boolean isFixedY() { return (moves & 2) == 0; }

   /** The x the point has after a drag by dx. */
   public double scaleX(double dx) { return isFixedX() ? location.x : location.x + dx; }

   public double scaleY(double dy) { return isFixedY() ? location.y : location.y + dy; }
}
