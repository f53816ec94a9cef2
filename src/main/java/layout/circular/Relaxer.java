package layout.circular;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.hierarchy.LayoutEdge;
import app.layout.hierarchy.LayoutListener;
import app.layout.hierarchy.LayoutModel;
import layout.LayoutGraph;

/**
 * Post handler of the ring pipeline: moves every node whose center lies beyond the ring (farther
 * from the origin than the min radius plus the max radius, the ring's width) radially back onto
 * the ring's outer border.
 */
class Relaxer implements LayoutListener {
    private double minRadius;
    private double maxRadius;

    Relaxer(OrganicCyclicLayouter owner) {
    }

    void setMinRadius(double minRadius) {
        this.minRadius = minRadius;
    }

    void setMaxRadius(double maxRadius) {
        this.maxRadius = maxRadius;
    }

    @Override
    public void apply(LayoutEdge edge, LayoutModel model) {
        LayoutGraph g = model.getGraph();
        double outer = this.minRadius + this.maxRadius;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node2 n = c.node();
            double r = Math.hypot(g.getCenterX(n), g.getCenterY(n));
            if (r > outer) {
                g.setCenter(n, g.getCenterX(n) * outer / r, g.getCenterY(n) * outer / r);
            }
        }
    }
}
