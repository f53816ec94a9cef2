/*
 * Copies the frames of the chosen nodes, then tests every ordered pair of frames once horizontally
 * and once vertically. Guides for dragged nodes go into the guides collection and the
 * middle-of-gap guides into the unsnappables collection, both filled in place by collect.
 */
package app.table;

import app.geom.Point;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adds equal-spacing guides: for two nodes side by side (overlapping across) with a gap between
 * them, a guide at the same gap beyond each of them for dragged nodes, and one down the middle of
 * the gap for dragged segments (the unsnappables).
 */
class GapCollector {
   private final SnapGuides owner;
   private final Collection guides;
   private final Collection unsnappables;

   GapCollector(SnapGuides owner, GraphModel graph, Collection guides, Collection unsnappables) {
      this.owner = owner;
      this.guides = guides;
      this.unsnappables = unsnappables;
   }

   /** With onlyVisible, nodes outside the visible rectangle are skipped. */
   void collect(GraphModel graph, Collection nodes, Rectangle2D visible, boolean onlyVisible) {
      List frames = new ArrayList();
      for (Object n : nodes) {
         NodeBounds b = graph.getNodeBounds((Node2) n);
         // When onlyVisible is false, every node is kept and the visible rectangle is not read.
         if (!onlyVisible || visible.intersects(b.getX(), b.getY(), b.getWidth(), b.getHeight())) {
            frames.add(b.getBounds());
         }
      }
      // The owner's guide margin widens each guide's span beyond the pair's combined extent
      // across.
      double margin = SnapGuides.guideMarginOf(owner);
      for (int i = 0; i < frames.size(); i++) {
         // j also runs over i itself, but a frame paired with itself has a gap of minus its width,
         // so the gap > 0 test skips it. Both orders of a pair are tried, and only the order with
         // b past a passes.
         for (int j = 0; j < frames.size(); j++) {
            Rectangle2D a = (Rectangle2D) frames.get(i);
            Rectangle2D b = (Rectangle2D) frames.get(j);
            // With a at x 0..10 and b at x 30..40, overlapping in y, the gap is 20. The guides
            // then sit at x 60 beyond b and at x -20 before a, and the middle guide sits at x 20.
            double gap = b.getX() - a.getMaxX();
            // The overlap test is strict, so frames that only touch across give no guides.
            if (gap > 0 && a.getY() < b.getMaxY() && b.getY() < a.getMaxY()) {
               // lo and hi span both frames across, widened by the margin on each side.
               double lo = Math.min(a.getY(), b.getY()) - margin;
               double hi = Math.max(a.getMaxY(), b.getMaxY()) + margin;
               guides.add(new Obstacle((byte) 1, (byte) 4, new Point(b.getMaxX() + gap, b.getCenterY()), lo, hi, null, 0.6));
               guides.add(new Obstacle((byte) 1, (byte) 8, new Point(a.getX() - gap, a.getCenterY()), lo, hi, null, 0.6));
               unsnappables.add(new Obstacle((byte) 1, (byte) 16, new Point(a.getMaxX() + gap / 2, b.getCenterY()), lo, hi, null, 0.6));
            }
            // Same test down the y axis with b below a. Each guide point takes the centre x of the
            // frame it extends from.
            gap = b.getY() - a.getMaxY();
            if (gap > 0 && a.getX() < b.getMaxX() && b.getX() < a.getMaxX()) {
               double lo = Math.min(a.getX(), b.getX()) - margin;
               double hi = Math.max(a.getMaxX(), b.getMaxX()) + margin;
               guides.add(new Obstacle((byte) 0, (byte) 1, new Point(b.getCenterX(), b.getMaxY() + gap), lo, hi, null, 0.6));
               guides.add(new Obstacle((byte) 0, (byte) 2, new Point(a.getCenterX(), a.getY() - gap), lo, hi, null, 0.6));
               unsnappables.add(new Obstacle((byte) 0, (byte) 16, new Point(b.getCenterX(), a.getMaxY() + gap / 2), lo, hi, null, 0.6));
            }
         }
      }
   }
}
