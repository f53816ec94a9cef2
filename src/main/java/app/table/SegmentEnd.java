package app.table;

import app.geom.Point;

/** End of a dragged orthogonal segment: a point that follows the drag along its free axes. */
public abstract class SegmentEnd extends Attachment {
   SegmentEnd(Point location, byte moves) {
      super(location, moves);
   }

   public boolean getXAnchor() { return !isFixedX(); }

   public boolean getYAnchor() { return !isFixedY(); }

   /** Puts the end at its start location moved by (dx, dy) along its free axes. */
   void translate(double dx, double dy) {
      moveTo(scaleX(dx), scaleY(dy));
   }

   abstract void moveTo(double x, double y);
}
