package graphlib.layout.transform;

import app.graph.NodeCursor;
import layout.LayoutGraph;

/**
 * Multiplies every node center by the scale, about the origin. With clamp on (the default) a
 * scale below 1 is taken as 1, so only setClamp(false) lets it shrink a drawing.
 */
public class Scaler {
    private double scale = 1.0;
    private boolean clamp = true;

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setClamp(boolean clamp) {
        this.clamp = clamp;
    }

    public void apply(LayoutGraph graph) {
        double s = this.clamp ? Math.max(1.0, this.scale) : this.scale;
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            graph.setCenter(c.node(), s * graph.getCenterX(c.node()), s * graph.getCenterY(c.node()));
        }
    }
}
