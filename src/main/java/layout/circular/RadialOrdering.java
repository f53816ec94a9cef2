package layout.circular;

import app.geom.Point;
import layout.LayoutGraph;

/** Radial order of edges around a node (AngleComparator) over a layout graph. */
class RadialOrdering {
    private final LayoutGraph graph;

    RadialOrdering(LayoutGraph graph) {
        this.graph = graph;
    }

    static LayoutGraph layoutOf(RadialOrdering ordering) {
        return ordering.graph;
    }

    /** Angle in [0, 2pi) of the direction from one point to the other. */
    static double angleBetween(Point from, Point to) {
        return Adjustment.normalizeAngle(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()));
    }
}
