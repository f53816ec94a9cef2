/*
 * Checks LayoutContext as an edge router. Sphere of action 4 routes only edges at selected nodes,
 * and 0 routes all of them, self loops included. A node with a non-finite location makes doLayout
 * throw IllegalArgumentException. The wrapping stages GridLayout and GroupNodeRouterStage answer
 * canLayout from their core and return that core from getLayout.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Layouter;
import org.junit.jupiter.api.Test;

class LayoutContextTest {

    /** Sphere 4 routes the edges at selected nodes, 0 all edges (sphere 2 runs in OrthogonalEdgeLayouterTest). */
    @Test
    void sphereOfActionSelectsTheRoutedEdges() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.setLocation(b, 100, 100);
        g.setLocation(c, 200, 0);
        // c gets a self loop so that sphere 0 can be seen routing it.
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c), loop = g.createEdge(c, c);
        LayoutContext router = new LayoutContext();
        EdgeSet nodes = g.createNodeMap();
        nodes.setBool(a, true);
        // Only a is selected; of the three edges, only ab touches it.
        g.addDataProvider(router.getSelectedNodesKey(), nodes);

        router.setSphereOfAction((byte) 4);
        router.doLayout(g);
        // Under sphere 4, ab gets one bend while bc and the loop keep none.
        assertEquals(1, g.getEdgeLayout(ab).size());
        assertEquals(0, g.getEdgeLayout(bc).size());
        assertEquals(0, g.getEdgeLayout(loop).size());
        router.setSphereOfAction((byte) 0);
        router.doLayout(g);
        // the self loop runs around the upper right corner of c (200,0 30x30) at distance 10
        assertEquals(new Point(240, -10), g.getEdgeLayout(loop).get(1));
    }

    /** A node without a finite box is refused; the stages' canLayout ask the core and put it back. */
    @Test
    void inputChecks() {
        LayoutGraph g = new LayoutGraph();
        Node2 n = g.createNode();
        g.setLocation(n, Double.NaN, 0);
        // A NaN x gives no finite box, so the run stops with IllegalArgumentException before any
        // routing.
        assertThrows(IllegalArgumentException.class, () -> new LayoutContext().doLayout(g));

        Layouter refusing = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return false; }
            public void doLayout(LayoutGraph graph) { }
        };
        LayoutGraph h = new LayoutGraph();
        GridLayout grid = new GridLayout(refusing);
        // The grid stage returns the refusing core's false, and getLayout hands back that same
        // core.
        assertFalse(grid.canLayout(h));
        assertSame(refusing, grid.getLayout());
        GroupNodeRouterStage stage = new GroupNodeRouterStage(new LayoutContext());
        // A stage built on a LayoutContext accepts an empty graph.
        assertTrue(stage.canLayout(h));
        assertTrue(stage.getLayout() instanceof LayoutContext);
    }
}
