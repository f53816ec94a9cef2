/*
 * Tests the circular layout pieces: the base class's angle ordering of nodes around a center,
 * CircularLayouter placing nodes at equal angle steps on one radius around the origin or a set
 * center, and NodeComparator's three-key ordering. nodeAt makes zero-size nodes, so a node's
 * location and center coincide.
 */
package layout.circular;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.algo.LayoutStrategy;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Point;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class CircularTest {

    private static Node2 nodeAt(LayoutGraph g, double x, double y) {
        Node2 n = g.createNode();
        g.setSize(n, 0, 0);
        g.setCenter(n, x, y);
        return n;
    }

    /** The base's AngleSequencer orders nodes by angle around its center, counted from the start angle. */
    @Test
    void angleSequencerOrdersFromStartAngle() {
        LayoutGraph g = new LayoutGraph();
        Node2 up = nodeAt(g, 0, 10);
        Node2 right = nodeAt(g, 10, 0);
        Node2 lowLeft = nodeAt(g, -10, -3);
        CircularLayouterBase base = new CircularLayouterBase() { };
        LayoutStrategy strategy = base.getStrategy();
        // Around the origin, right lies at angle 0, up a quarter turn on, and lowLeft past a half
        // turn (atan2(-3, -10)), so counting counter-clockwise from start 0 the order is right,
        // up, lowLeft.
        NodeList2 order = new NodeList2(strategy.sequence(g));
        assertArrayEquals(new Node2[] {right, up, lowLeft}, order.toArray());
        // A start angle of 1.0 passes right's angle 0, so right wraps to the end.
        base.setAngle(1.0);
        order = new NodeList2(strategy.sequence(g));
        assertArrayEquals(new Node2[] {up, lowLeft, right}, order.toArray());
        // An empty plain Graph, not a LayoutGraph, is rejected.
        assertThrows(IllegalArgumentException.class, () -> strategy.sequence(new Graph()));
    }

    /** CircularLayouter puts every node on the auto radius, in equal steps counter-clockwise. */
    @Test
    void circularLayouterPlacesNodesInEqualSteps() {
        LayoutGraph g = new LayoutGraph();
        nodeAt(g, 12, 1);
        nodeAt(g, -1, 9);
        nodeAt(g, -11, -1);
        nodeAt(g, 1, -10);
        CircularLayouter layouter = new CircularLayouter();
        layouter.doLayout(g);
        // The distances from the origin are about 12.04, 9.06, 11.05 and 10.05; the radius equals
        // the largest, hypot(12, 1).
        double r = Math.hypot(12, 1);
        assertEquals(r, layouter.getRadius(), 1e-9);
        NodeList2 ordered = layouter.getOrderedNodes();
        assertEquals(4, ordered.size());
        Double last = null;
        for (NodeCursor c = ordered.nodes(); c.ok(); c.next()) {
            Node2 n = c.node();
            assertEquals(r, Math.hypot(g.getX(n), g.getY(n)), 1e-9);
            double a = Math.atan2(g.getY(n), g.getX(n));
            // Four nodes give equal steps of 2π / 4 between neighbors in the ordered list.
            if (last != null) assertEquals(Math.PI / 2, Adjustment.normalizeAngle(a - last), 1e-9);
            last = a;
        }
    }

    /** With a center set, node centers go on the circle around it; an empty graph lays out without error. */
    @Test
    void circularLayouterCirclesTheConfiguredCenter() {
        LayoutGraph g = new LayoutGraph();
        for (double[] d : new double[][] {{12, 1}, {-1, 9}, {-11, -1}, {1, -10}}) {
            Node2 n = g.createNode();
            // The nodes are 20x10 here, yet the radius still comes out as hypot(12, 1), the
            // farthest center's distance from (100, 50).
            g.setSize(n, 20, 10);
            g.setCenter(n, 100 + d[0], 50 + d[1]);
        }
        CircularLayouter layouter = new CircularLayouter();
        layouter.setCenter(new Point(100, 50));
        layouter.doLayout(g);
        double r = Math.hypot(12, 1);
        assertEquals(r, layouter.getRadius(), 1e-9);
        assertEquals(4, layouter.getOrderedNodes().size());
        Double last = null;
        for (NodeCursor c = layouter.getOrderedNodes().nodes(); c.ok(); c.next()) {
            Node2 n = c.node();
            assertEquals(r, Math.hypot(g.getCenterX(n) - 100, g.getCenterY(n) - 50), 1e-9);
            double a = Math.atan2(g.getCenterY(n) - 50, g.getCenterX(n) - 100);
            if (last != null) assertEquals(Math.PI / 2, Adjustment.normalizeAngle(a - last), 1e-9);
            last = a;
        }
        // An empty graph is laid out without an exception.
        assertDoesNotThrow(() -> layouter.doLayout(new LayoutGraph()));
    }

    /** Equal primary: a secondary lead of more than 100 goes first, a smaller one leaves it to the lower tertiary. */
    @Test
    void nodeComparatorOrdersByLeadingSecondary() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        EdgeSet primary = g.createNodeMap(), secondary = g.createNodeMap(), tertiary = g.createNodeMap();
        secondary.setInt(a, 5);
        secondary.setInt(b, 106);
        tertiary.setInt(b, 1);
        // primary is unset for both nodes, so the secondary and tertiary keys decide.
        NodeComparator order = new NodeComparator(primary, secondary, tertiary);
        // b leads by 106 - 5 = 101, more than 100, so b comes first.
        assertEquals(1, order.compare(a, b));
        assertEquals(-1, order.compare(b, a));
        secondary.setInt(b, 105);
        // A lead of exactly 100 is not enough, so the tertiary keys decide: a's unset value orders
        // below b's 1, and a comes first.
        assertEquals(-1, order.compare(a, b));
    }
}
