/*
 * Maps tick and offset values to points relative to an origin, with either axis optionally pinned
 * to the origin coordinate, and measures how far the mapped values lie from the nearest grid line.
 * computeRange feeds maxSpan and minSpan, which pick the larger or the smaller absolute distance.
 * originX and originY are only stored and returned, and are separate from the origin point.
 */
package app.table;

import app.geom.Point;
import app.geom.Range;

class ScaleMapper {

   private Point origin;
   private boolean fixedX;
   private boolean fixedY;
   private double originX;
   private double originY;

   public ScaleMapper(Point origin, boolean fixedX, boolean fixedY, double originX, double originY) {
      this.origin = origin;
      this.fixedX = fixedX;
      this.fixedY = fixedY;
      this.originX = originX;
      this.originY = originY;
   }

   public ScaleMapper(Point origin, double originX, double originY) {
      this(origin, false, false, originX, originY);
   }

   public boolean isFixedY() {
      return fixedY;
   }

   public boolean isFixedX() {
      return fixedX;
   }

   public double getOriginX() {
      return originX;
   }

   public double getOriginY() {
      return originY;
   }

   public Point toPoint(double tick, double offset) {
      return new Point(transformX(tick), transformY(offset));
   }

   public Range computeRange(double gridSize, double span, double offset) {
      double dx = snapToGrid(transformX(span), gridSize);
      // A pinned axis whose coordinate is off the grid gets Double.MAX_VALUE, so maxSpan then
      // returns the largest double.
      if (isFixedX() && Math.abs(dx) > 0f) {
         dx = Double.MAX_VALUE;
      }

      double dy = snapToGrid(transformY(offset), gridSize);
      if (isFixedY() && Math.abs(dy) > 0f) {
         dy = Double.MAX_VALUE;
      }

      return new Range(dx, dy);
   }

   public double maxSpan(double gridSize, double span, double offset) {
      Range r = computeRange(gridSize, span, offset);
      return Math.max(Math.abs(r.getFirst()), Math.abs(r.getSecond()));
   }

   public double minSpan(double gridSize, double span, double offset) {
      Range r = computeRange(gridSize, span, offset);
      return Math.min(Math.abs(r.getFirst()), Math.abs(r.getSecond()));
   }

   public final double transformX(double x) {
      if (isFixedX()) {
         return origin.x;
      }
      return origin.x + x;
   }

   public final double transformY(double y) {
      if (isFixedY()) {
         return origin.y;
      }
      return origin.y + y;
   }

   /**
    * Signed distance from span to the nearest multiple of gridSize. For grid 5, span 13 gives 15
    * minus 13, so 2, and span 12 gives 10 minus 12, so -2. A gridSize of zero yields NaN.
    */
   private static double snapToGrid(double span, double gridSize) {
      return (Math.floor(span / gridSize + 0.5d) * gridSize) - span;
   }
}
