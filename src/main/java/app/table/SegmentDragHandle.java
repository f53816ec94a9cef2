package app.table;

import app.geom.Point;

/**
 * Handle of a movable end port: keeps the drag where the port stays inside its node, on the axis
 * the segment moves along (orientation 0: a horizontal segment moving in y; 1: a vertical one
 * moving in x).
 */
public class SegmentDragHandle extends SegmentHandle {
   private final FixedSegmentEnd end;
   private final byte orientation;

   public SegmentDragHandle(OrthogonalEdgeEditMode mode, double weight, FixedSegmentEnd end, byte orientation) {
      super(mode, weight);
      this.end = end;
      this.orientation = orientation;
   }

   Adjustment adjust(Point origin, Point p) {
      Point moved = end.moveBy(p.x - origin.x, p.y - origin.y);
      if (orientation == 0 && moved.y != end.scaleY(p.y - origin.y)) {
         return Adjustment.create(weight, null, false, origin.y + moved.y - end.getLocation().y);
      }
      if (orientation == 1 && moved.x != end.scaleX(p.x - origin.x)) {
         return Adjustment.create(weight, null, true, origin.x + moved.x - end.getLocation().x);
      }
      return Adjustment.NONE;
   }
}
