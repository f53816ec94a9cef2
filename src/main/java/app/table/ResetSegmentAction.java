package app.table;

import app.geom.Point;

/**
 * Handle of a drag whose segments have no movable end port: on an axis that none of the dragged
 * ends moves along, it keeps the drag at the press point.
 */
public class ResetSegmentAction extends SegmentHandle {
   public ResetSegmentAction(OrthogonalEdgeEditMode mode, double weight) {
      super(mode, weight);
   }

   Adjustment adjust(Point origin, Point p) {
      int moves = mode.getHandler().getMoves();
      if ((moves & 1) == 0) {
         return Adjustment.create(weight, null, true, origin.x);
      }
      if ((moves & 2) == 0) {
         return Adjustment.create(weight, null, false, origin.y);
      }
      return Adjustment.NONE;
   }
}
