package app.table;

import app.util.AnimatedPoint;

/** An animated point read through the route step that owns it. */
class RelativePoint implements AnimatedPoint {
   private final RouteStepBase step;
   private final AnimatedPoint point;

   RelativePoint(RouteStepBase step, AnimatedPoint point) {
      this.step = step;
      this.point = point;
   }

   public double x() { return point.x(); }

   public double y() { return point.y(); }
}
