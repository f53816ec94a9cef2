package layout;

import app.geom.Bounds;
import app.geom.Point;

import java.util.Comparator;
import app.graph.DataProvider;

/**
 * Orders the edges at a node by the angle of their anchor point (a provider edge -> Point) around
 * the node center, clockwise from east; edges without anchor come last.
 */
class NodeComparator implements Comparator {
    private final Bounds node;
    private final DataProvider anchors;

    NodeComparator(Bounds node, DataProvider anchors, Object unused) {
        this.node = node;
        this.anchors = anchors;
    }

    public int compare(Object a, Object b) {
        return Double.compare(angle(a), angle(b));
    }

    private double angle(Object edge) {
        Point p = (Point) anchors.get(edge);
        if (p == null) {
            return Double.MAX_VALUE;
        }
        double t = Math.atan2(p.y - (node.y + node.height / 2), p.x - (node.x + node.width / 2));
        return t < 0 ? t + 2 * Math.PI : t;
    }
}
