/*
 * Holds an axis-aligned box as four double limits that start infinite, so clamp and contains
 * accept any point until a setter narrows one side; each side is set on its own.
 */
package app.table;

import java.awt.geom.Point2D;

/** Box limiting segment moves; unlimited until its limits are set. */
class Bounds {
   private double minX = Double.NEGATIVE_INFINITY;
   private double minY = Double.NEGATIVE_INFINITY;
   private double maxX = Double.POSITIVE_INFINITY;
   private double maxY = Double.POSITIVE_INFINITY;

   double getMinX() { return minX; }

   double getMinY() { return minY; }

   double getMaxX() { return maxX; }

   double getMaxY() { return maxY; }

   void setMinX(double v) { minX = v; }

   void setMinY(double v) { minY = v; }

   void setMaxX(double v) { maxX = v; }

   void setMaxY(double v) { maxY = v; }

   /** Moves p into the box. */
   void clamp(Point2D.Double p) {
      // The upper limit is applied first, then the lower one, so if minX exceeds maxX the result
      // is minX. With limits 0..10, x = 15 gives 10 and x = -3 gives 0.
      p.x = Math.max(minX, Math.min(maxX, p.x));
      p.y = Math.max(minY, Math.min(maxY, p.y));
   }

   boolean contains(double x, double y) {
      // All four limits are inclusive.
      return x >= minX && x <= maxX && y >= minY && y <= maxY;
   }
}
