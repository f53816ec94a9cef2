/*
 * Checks that OrthogonalEdgeLayouter, driven through a LayoutContext, hands its core only the
 * selected edge's end nodes plus four frame nodes and routes that edge with one orthogonal bend.
 * The unselected edge keeps its diagonal bend, and the graph's node and edge counts stay as they
 * were.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.util.Factories;
import layout.LayoutGraph;
import layout.Layouter;
import org.junit.jupiter.api.Test;

class OrthogonalEdgeLayouterTest {

    /** Sphere "selected edges": the core sees only the frame around them; the rest is untouched. */
    @Test
    void onlySelectedPartChanges() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        Node2 c = g.createNode();
        Node2 d = g.createNode();
        g.setLocation(a, 0, 0);
        g.setLocation(b, 100, 100);
        g.setLocation(c, 1000, 1000);
        g.setLocation(d, 1200, 1100);
        Edge ab = g.createEdge(a, b);
        Edge cd = g.createEdge(c, d);
        EdgeChain bends = new EdgeChain();
        bends.add(new Point(1100, 1050)); // a diagonal path, not orthogonal
        g.setBends(cd, bends);
        // A one-element array lets the anonymous core record the node count it was handed, since a
        // local captured by the inner class must be effectively final.
        final int[] seen = new int[1];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }
            public void doLayout(LayoutGraph graph) { seen[0] = graph.nodeCount(); }
        };
        LayoutContext router = new LayoutContext(core);
        router.setSphereOfAction((byte) 2);
        app.graph.BoolMap selected = Factories.createEdgeMap();
        selected.setBool(ab, true);
        // The selection is registered under the key the router itself hands out, so the router can
        // find it; only ab is marked true.
        g.addDataProvider(router.getSelectedEdgesKey(), selected);
        OrthogonalEdgeLayouter layouter = new OrthogonalEdgeLayouter(router);
        layouter.setMinimumLength(0);

        layouter.doLayout(g);

        assertEquals(2 + 4, seen[0]); // a, b and the four frame nodes
        assertEquals(4, g.nodeCount());
        assertEquals(2, g.edgeCount());
        assertEquals(1, g.getEdgeLayout(cd).size());
        assertEquals(new Point(1100, 1050), g.getEdgeLayout(cd).get(0));
        Point bend = g.getEdgeLayout(ab).get(0);
        assertEquals(1, g.getEdgeLayout(ab).size());
        // Either corner of the L joining the two node centers is accepted, because the test does
        // not fix which way the route turns.
        assertEquals(true, bend.equals(new Point(115, 15)) || bend.equals(new Point(15, 115)));

        // The same core passed directly, not wrapped in a LayoutContext, is expected to raise
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new OrthogonalEdgeLayouter(core).doLayout(g));
    }
}
