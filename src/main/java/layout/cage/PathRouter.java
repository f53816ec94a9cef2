package layout.cage;

import app.geom.Insets2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.SeededRandom;
import java.util.Arrays;
import java.util.Comparator;
import layout.LayoutGraph;
import layout.Rect;
import layout.cage.hierarchy.LayoutItem;

/**
 * Force-directed core of the cage layouter. Each LayoutPass gathers the forces on one unit
 * (spring attraction along edges, repulsion from all nodes, a random shift, overlap pushes and,
 * when restricted, a pull back into the cage) and hands them to commit, which moves the node.
 */
class PathRouter {
    /** Data-provider key of the node-to-parent map used while grouping mode 1 runs. */
    static final Object GROUP_NODE_KEY = "layout.cage.PathRouter.GROUP_NODE_KEY";

    private LayoutGraph graph;
    private SeededRandom random;
    private int phase;
    private int groupingMode;
    private Insets2 groupInsets;
    /** The cage item; restricted when set. */
    private LayoutItem cage;
    private double edgeLength = 40.0;
    private double temperature = 1.0;

    int getGroupingMode() {
        return this.groupingMode;
    }

    Insets2 getGroupInsets() {
        return this.groupInsets;
    }

    /** Moves the unit's node by its force, at most the current temperature per axis. */
    void commit(Adjustment unit, Displacement displacement, double energy) {
        double dx = Math.max(-this.temperature, Math.min(this.temperature, displacement.forceX));
        double dy = Math.max(-this.temperature, Math.min(this.temperature, displacement.forceY));
        unit.dirty = energy > 0.0;
        Rect box = this.graph.getNodeBox(unit.node);
        box.setLocation(box.getX() + dx, box.getY() + dy);
    }

    static SeededRandom getRandom(PathRouter router) {
        return router.random;
    }

    static LayoutGraph getGraph(PathRouter router) {
        return router.graph;
    }

    static int getPhase(PathRouter router) {
        return router.phase;
    }

    static boolean isRestricted(PathRouter router) {
        return router.cage != null;
    }

    static void applyRandomShift(PathRouter router, Adjustment unit, Displacement d, SeededRandom random) {
        d.forceX += (random.nextDouble() - 0.5) * router.temperature;
        d.forceY += (random.nextDouble() - 0.5) * router.temperature;
    }

    /** Spring pull toward each neighbour, growing with the square of the distance. */
    static void applyAttraction(PathRouter router, Adjustment unit, Displacement d) {
        LayoutGraph g = router.graph;
        for (EdgeCursor c = unit.node.edges(); c.ok(); c.next()) {
            Node2 other = c.edge().opposite(unit.node);
            double dx = g.getCenterX(other) - g.getCenterX(unit.node);
            double dy = g.getCenterY(other) - g.getCenterY(unit.node);
            double dist = Math.sqrt(dx * dx + dy * dy);
            d.forceX += dx * dist / router.edgeLength;
            d.forceY += dy * dist / router.edgeLength;
            d.stress += Math.abs(dist - router.edgeLength);
        }
    }

    /** Push away from every other node, falling with the distance. */
    static void applyRepulsion(PathRouter router, Adjustment unit, Displacement d) {
        LayoutGraph g = router.graph;
        double k2 = router.edgeLength * router.edgeLength;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node2 other = c.node();
            if (other == unit.node) continue;
            double dx = g.getCenterX(unit.node) - g.getCenterX(other);
            double dy = g.getCenterY(unit.node) - g.getCenterY(other);
            double dist2 = Math.max(dx * dx + dy * dy, 0.01);
            d.forceX += dx * k2 / dist2;
            d.forceY += dy * k2 / dist2;
        }
    }

    /** Pulls a node whose center lies outside the cage halfway back toward the cage's center. */
    static void applyCageForce(PathRouter router, Adjustment unit, Displacement d, boolean[] occupied) {
        double x = router.graph.getCenterX(unit.node);
        double y = router.graph.getCenterY(unit.node);
        if (router.cage.contains(x, y)) return;
        x -= router.cage.getCenterX();
        y -= router.cage.getCenterY();
        d.forceX -= x / 2;
        d.forceY -= y / 2;
        d.stress += Math.sqrt(x * x + y * y);
    }

    static void applyOverlapForce(PathRouter router, Adjustment unit, Displacement d, boolean[] occupied) {
        push(router, router.graph.getNodeArray(), unit, d, occupied);
    }

    /** Nodes sorted by center x. */
    static Node2[] getPrimaryIndex(PathRouter router) {
        return sorted(router, Comparator.comparingDouble(router.graph::getCenterX));
    }

    /** Nodes sorted by center y. */
    static Node2[] getSecondaryIndex(PathRouter router) {
        return sorted(router, Comparator.comparingDouble(router.graph::getCenterY));
    }

    static void applyPrimaryIndex(PathRouter router, Node2[] index, Adjustment unit, Displacement d, boolean[] occupied) {
        push(router, index, unit, d, occupied);
    }

    static void applySecondaryIndex(PathRouter router, Node2[] index, Adjustment unit, Displacement d, boolean[] occupied) {
        push(router, index, unit, d, occupied);
    }

    private static Node2[] sorted(PathRouter router, Comparator<Node2> order) {
        Node2[] nodes = router.graph.getNodeArray();
        Arrays.sort(nodes, order);
        return nodes;
    }

    /**
     * Pushes the unit's node out of every node of the list whose box overlaps its own, along the
     * axis of least overlap; each other node counts once per pass (marked in occupied).
     */
    private static void push(PathRouter router, Node2[] nodes, Adjustment unit, Displacement d, boolean[] occupied) {
        LayoutGraph g = router.graph;
        Rect a = g.getNodeBox(unit.node);
        for (Node2 other : nodes) {
            if (other == unit.node || occupied[other.index()]) continue;
            Rect b = g.getNodeBox(other);
            double ox = (a.getWidth() + b.getWidth()) / 2 - Math.abs(a.getCenterX() - b.getCenterX());
            double oy = (a.getHeight() + b.getHeight()) / 2 - Math.abs(a.getCenterY() - b.getCenterY());
            if (ox <= 0 || oy <= 0) continue;
            occupied[other.index()] = true;
            if (ox < oy) {
                d.forceX += a.getCenterX() < b.getCenterX() ? -ox : ox;
            } else {
                d.forceY += a.getCenterY() < b.getCenterY() ? -oy : oy;
            }
            d.stress += ox * oy;
        }
    }
}
