package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Overlay of a route step: the snapshot, and the link from the start point (values 2, 3) to the
 * end point (values 4, 5); values 0 and 1 are the segment values.
 */
class RouteOverlay implements Overlay {
   private final Snapshot snapshot;
   private final double[] values = new double[6];

   RouteOverlay(Snapshot snapshot) {
      this.snapshot = snapshot;
   }

   static double[] values(RouteOverlay overlay) {
      return overlay.values;
   }

   public void paint(Graphics2D g) {
      snapshot.paint(g);
      g.draw(new Line2D.Double(values[2], values[3], values[4], values[5]));
   }
}
