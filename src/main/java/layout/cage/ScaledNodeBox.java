/*
 * Wraps a node with a copy of its box scaled about its center, for overlap tests. The bounds are
 * fixed when the object is built, so later node moves are not reflected.
 */
package layout.cage;

import app.geom.BoundedItem;
import app.geom.Bounds;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Rect;

/** A node's box scaled about its center by the TimedLayouter's scale. */
class ScaledNodeBox implements BoundedItem {
    final Node2 node;
    private final Bounds bounds;

    ScaledNodeBox(TimedLayouter layouter, Node2 node, LayoutGraph graph) {
        this.node = node;
        double scale = TimedLayouter.scaleOf(layouter);
        Rect box = graph.getNodeBox(node);
        double w = box.getWidth() * scale;
        double h = box.getHeight() * scale;
        // The center stays fixed: a box (0,0,100,40) at scale 0.5 becomes (25,10,50,20).
        this.bounds = new Bounds(box.getX() + (box.getWidth() - w) / 2, box.getY() + (box.getHeight() - h) / 2, w, h);
    }

    @Override
    public Bounds getBounds() {
        return this.bounds;
    }
}
