/*
 * Checks how several stages set edge ends. OrthogonalEdgeRouter, EndpointPlacer and AdjustLayout
 * honor the source and target anchors under PortKeys. PortPlacer reports the side an end leaves
 * from, and EdgeLabelAvoider ends an edge where the TARGET_KEY calculator says. The tests share a,
 * b and e through fields that twoNodes resets.
 */
package layout;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Edge end points: port constraints (sides, fixed ports) and node outlines. */
class OrthogonalEdgeRouterTest {
    private LayoutGraph g;
    private Node2 a;
    private Node2 b;
    private Edge e;

    private void twoNodes() {
        g = new LayoutGraph();
        a = g.createNode();
        b = g.createNode();
        // a stays at its default place; with default 30x30 nodes, both centers are at y 15.
        g.setLocation(b, 100, 0);
        e = g.createEdge(a, b);
    }

    /**
     * Registers a new edge map under key that holds anchor for e alone.
     */
    private void constrain(Object key, Anchor anchor) {
        BoolMap m = g.createEdgeMap();
        m.set(e, anchor);
        g.addDataProvider(key, m);
    }

    /** A core that moves node b and puts both edge ends at the node centers. */
    private final Layouter mover = new Layouter() {
        public boolean canLayout(LayoutGraph graph) { return true; }

        public void doLayout(LayoutGraph graph) {
            graph.translate(b, 0, 50);
            graph.setSourcePoint(e, Point.ORIGIN);
            graph.setTargetPoint(e, Point.ORIGIN);
        }
    };

    @Test
    void routerPutsEndsOnConstrainedSidesAndKeepsFixedOnes() {
        twoNodes();
        g.setSourcePoint(e, new Point(5, 3));
        constrain(PortKeys.SPC_KEY, Anchor.create((byte) 1, false));
        constrain(PortKeys.TPC_KEY, Anchor.create((byte) 8, false));
        new OrthogonalEdgeRouter().doLayout(g);
        // The source end keeps its x offset 5 and moves to y -15, half of a's default height above
        // its center; the target goes to (-15, 0), half of b's width left of its center.
        assertEquals(new Point(5, -15), g.getSourcePoint(e));
        assertEquals(new Point(-15, 0), g.getTargetPoint(e));

        g.setTargetPoint(e, new Point(15, 7));
        // With a fixed target anchor, (15, 7) survives the mover resetting the end to b's center,
        // while the constrained source end goes back to (0, -15).
        constrain(PortKeys.TPC_KEY, Anchor.create((byte) 4, true));
        new OrthogonalEdgeRouter(mover).doLayout(g);
        assertEquals(new Point(15, 7), g.getTargetPoint(e));
        assertEquals(new Point(0, -15), g.getSourcePoint(e));

        OrthogonalEdgeRouter reversed = new OrthogonalEdgeRouter(mover);
        // Reversed gives the same ends here.
        reversed.setReversed(true);
        reversed.doLayout(g);
        assertEquals(new Point(15, 7), g.getTargetPoint(e));
        assertEquals(new Point(0, -15), g.getSourcePoint(e));
    }

    @Test
    void endpointPlacerAndAdjustLayoutKeepFixedPorts() {
        twoNodes();
        g.setSourcePoint(e, new Point(15, 0));
        constrain(PortKeys.SPC_KEY, Anchor.create((byte) 4, true));
        new EndpointPlacer() {{ setLayout(mover); }}.doLayout(g);
        // The fixed source port (15, 0) is kept although the mover reset it.
        assertEquals(new Point(15, 0), g.getSourcePoint(e));

        new AdjustLayout(mover).doLayout(g);
        assertEquals(Point.ORIGIN, g.getSourcePoint(e));
        // AdjustLayout leaves the source at a's center and adds a bend where the fixed port was:
        // a's center (15, 15) plus (15, 0).
        assertEquals(Arrays.asList(new Point(30, 15)), g.bendsOf(e));
    }

    @Test
    void portPlacerAndLabelAvoiderFollowNodeOutlines() {
        twoNodes();
        assertTrue(new PortPlacer().sideOf(g, e, true, false).isEast());
        assertTrue(new PortPlacer().sideOf(g, e, false, true).isWest());

        BoolMap outline = g.createEdgeMap();
        // Returns x 0 for a rightward direction and the node width otherwise, at the given y.
        IntersectionCalculator border = new IntersectionCalculator() {
            public Point calculateIntersection(Rect node, double x, double y, double ux, double uy) {
                return new Point(ux > 0 ? 0 : node.getWidth(), y);
            }
        };
        outline.set(e, border);
        g.addDataProvider(IntersectionCalculator.TARGET_KEY, outline);
        new EdgeLabelAvoider().doLayout(g);
        // The target end lands on b's left border at x 100, level with its center y 15.
        assertEquals(new Point(100, 15), g.getEdgeEnd(e));
    }
}
