package app.table;

import app.geom.Point;
import app.geom.Range;
import java.util.Collection;
import java.util.Iterator;

/**
 * Grid snap for both axes: of the mappers (one per dragged item, placed at its start location),
 * the one that needs the smallest move puts its item on the grid.
 */
public class SnapResult extends Adjustment {
   private final double gridSize;
   private final Point origin;
   private final Collection mappers;

   public SnapResult(double weight, GraphSource view, double gridSize, Point origin, Collection mappers) {
      super(weight, true, 0);
      this.gridSize = gridSize;
      this.origin = origin;
      this.mappers = mappers;
   }

   boolean applies(Point p, boolean x) {
      return !mappers.isEmpty();
   }

   double valueFor(Point p, boolean x) {
      Range best = null;
      double bestSpan = Double.MAX_VALUE;
      for (Iterator it = mappers.iterator(); it.hasNext();) {
         ScaleMapper m = (ScaleMapper) it.next();
         double span = m.maxSpan(gridSize, p.x - origin.x, p.y - origin.y);
         if (span < bestSpan) {
            bestSpan = span;
            best = m.computeRange(gridSize, p.x - origin.x, p.y - origin.y);
         }
      }
      if (best == null) {
         return x ? p.x : p.y;
      }
      double d = x ? best.getFirst() : best.getSecond();
      return d == Double.MAX_VALUE ? (x ? p.x : p.y) : (x ? p.x : p.y) + d;
   }
}
