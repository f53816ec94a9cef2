package layout.circular;

import layout.LayoutGraph;

/** Circular helpers: the group key, angle normalisation and the graph its NodeBoxes follow. */
class Adjustment {
    /** Data-provider key of each node's group id. */
    static final Object GROUP_KEY = "layout.circular.Adjustment.GROUP_KEY";

    private final LayoutGraph graph;

    Adjustment(LayoutGraph graph) {
        this.graph = graph;
    }

    /** The angle moved into [0, 2pi). */
    static double normalizeAngle(double angle) {
        double a = angle % (2.0 * Math.PI);
        return a < 0.0 ? a + 2.0 * Math.PI : a;
    }

    static LayoutGraph getGraph(Adjustment adjustment) {
        return adjustment.graph;
    }
}
