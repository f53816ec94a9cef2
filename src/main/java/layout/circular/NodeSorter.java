package layout.circular;

import app.graph.Node2;
import java.util.Comparator;
import layout.LayoutGraph;

/** Orders nodes by the angle of their center around the origin, counter-clockwise from the +x axis. */
class NodeSorter implements Comparator {
    private final LayoutGraph graph;

    NodeSorter(OrganicCyclicLayouter owner, LayoutGraph graph) {
        this.graph = graph;
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(angle((Node2) a), angle((Node2) b));
    }

    private double angle(Node2 n) {
        return Adjustment.normalizeAngle(Math.atan2(this.graph.getCenterY(n), this.graph.getCenterX(n)));
    }
}
