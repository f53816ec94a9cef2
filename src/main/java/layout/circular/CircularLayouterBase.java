package layout.circular;

import app.algo.LayoutStrategy;
import app.graph.NodeCursor;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Base of the circle layouters: places node sequences on a circle around the origin, in equal
 * angular steps counter-clockwise from the start angle. Its strategy is an AngleSequencer, which
 * orders nodes by their angle around its center, counted from the same start angle.
 * guard and controlFlag are opaque switches that stay 0.
 */
abstract class CircularLayouterBase {
    static int guard;
    static int controlFlag;

    private LayoutGraph graph;
    private final LayoutStrategy strategy = new AngleSequencer(this);
    private double angle;
    private double minDistance = 10.0;
    private double nodeDistance = 30.0;
    private double targetRadius = 200.0;
    private boolean incremental;
    private boolean randomized;

    LayoutGraph getGraph() {
        return this.graph;
    }

    LayoutStrategy getStrategy() {
        return this.strategy;
    }

    /** Start angle (radians) of the next circle. */
    void setAngle(double angle) {
        this.angle = angle;
    }

    static double angleOf(CircularLayouterBase layouter) {
        return layouter.angle;
    }

    double getMinDistance() {
        return this.minDistance;
    }

    double getNodeDistance() {
        return this.nodeDistance;
    }

    double getTargetRadius() {
        return this.targetRadius;
    }

    boolean isIncremental() {
        return this.incremental;
    }

    boolean isRandomized() {
        return this.randomized;
    }

    /** Circumference that holds every node of the graph, each with the minimum distance. */
    double getMinCircumference() {
        return circumference(this.graph.nodes(), this.minDistance);
    }

    /**
     * Places the nodes on the smallest circle that holds them with nodeDistance between
     * neighbours; returns its radius.
     */
    double layoutCircle(NodeCursor nodes, double nodeDistance) {
        double radius = circumference(nodes, nodeDistance) / (2.0 * Math.PI);
        place(nodes, radius);
        return radius;
    }

    /** Places the nodes on the circle of the target radius, or larger if they don't fit there. */
    void placeNodes(NodeCursor nodes, double nodeDistance) {
        place(nodes, Math.max(this.targetRadius, circumference(nodes, nodeDistance) / (2.0 * Math.PI)));
    }

    /** Sum of the node diameters (larger side) plus one distance per node. */
    private double circumference(NodeCursor nodes, double distance) {
        double sum = 0.0;
        for (nodes.toFirst(); nodes.ok(); nodes.next()) {
            Node2 n = nodes.node();
            sum += Math.max(this.graph.getWidth(n), this.graph.getHeight(n)) + distance;
        }
        return sum;
    }

    private void place(NodeCursor nodes, double radius) {
        double step = 2.0 * Math.PI / Math.max(1, nodes.size());
        double a = this.angle;
        for (nodes.toFirst(); nodes.ok(); nodes.next(), a += step) {
            this.graph.setCenter(nodes.node(), radius * Math.cos(a), radius * Math.sin(a));
        }
    }
}
