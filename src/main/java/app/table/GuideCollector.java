package app.table;

import app.geom.Point;
import app.graph.Node2;
import app.util.BoolValues;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

/**
 * Adds guides that run across the whole view: through the sides of each node (when the owner
 * shows sides) and through its centre (when it shows guides). Each goes to the guides that dragged
 * nodes snap to and to the unsnappables that dragged segments snap to.
 */
class GuideCollector {
   private final SnapGuides owner;
   private final Collection guides;
   private final Collection unsnappables;

   GuideCollector(SnapGuides owner, GraphModel graph, Collection guides, Collection unsnappables) {
      this.owner = owner;
      this.guides = guides;
      this.unsnappables = unsnappables;
   }

   /** With onlyVisible, nodes outside the visible rectangle are skipped. */
   void collect(GraphModel graph, Collection nodes, Rectangle2D visible, boolean onlyVisible) {
      for (Iterator it = nodes.iterator(); it.hasNext();) {
         Node2 node = (Node2) it.next();
         NodeBounds b = graph.getNodeBounds(node);
         if (onlyVisible && !visible.intersects(b.getX(), b.getY(), b.getWidth(), b.getHeight())) {
            continue;
         }
         Object horz = BoolValues.of(node, Boolean.TRUE);
         Object vert = BoolValues.of(node, Boolean.FALSE);
         Point c = new Point(b.getCenterX(), b.getCenterY());
         if (SnapGuides.showSidesOf(owner)) {
            add(new AnchoredLine((byte) 0, (byte) 1, new Point(c.x, b.getY()), vert, 0.8));
            add(new AnchoredLine((byte) 0, (byte) 2, new Point(c.x, b.getY() + b.getHeight()), vert, 0.8));
            add(new AnchoredLine((byte) 1, (byte) 4, new Point(b.getX(), c.y), horz, 0.8));
            add(new AnchoredLine((byte) 1, (byte) 8, new Point(b.getX() + b.getWidth(), c.y), horz, 0.8));
         }
         if (SnapGuides.showGuidesOf(owner)) {
            add(new AnchoredLine((byte) 0, (byte) 16, c, vert, 0.7));
            add(new AnchoredLine((byte) 1, (byte) 16, c, horz, 0.7));
         }
      }
   }

   private void add(AnchoredLine line) {
      guides.add(line);
      unsnappables.add(line);
   }
}
