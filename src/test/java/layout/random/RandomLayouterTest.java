/*
 * Checks that RandomLayouter keeps every node, including its width and height, inside the given
 * bounds, gives equal centers on two equal graphs laid out with the same seed, and clears existing
 * bends.
 */
package layout.random;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

import java.awt.Rectangle;

import static org.junit.jupiter.api.Assertions.*;

class RandomLayouterTest {

    private static LayoutGraph graph() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        // The non-default size makes the bounds checks cover the node's width and height, not just
        // its corner.
        g.setSize(b, 60, 10);
        Edge e = g.createEdge(a, b);
        g.createEdge(b, c);
        // This bend lies far outside the bounds; the last assertion expects it to be gone after
        // layout.
        g.addBendAtSource(e, new Point(999, 999));
        return g;
    }

    @Test
    void nodesInsideBoundsSameSeedSameLayoutPathsReset() {
        RandomLayouter r = new RandomLayouter();
        // These bounds give x from 100 to 300 and y from 50 to 170, the limits asserted below.
        r.setBounds(new Rectangle(100, 50, 200, 120));
        r.setSeed(7);
        LayoutGraph g1 = graph(), g2 = graph();
        r.doLayout(g1);
        r.doLayout(g2);
        Node2[] n1 = g1.getNodeArray(), n2 = g2.getNodeArray();
        for (int i = 0; i < n1.length; i++) {
            assertTrue(g1.getX(n1[i]) >= 100 && g1.getX(n1[i]) + g1.getWidth(n1[i]) <= 300);
            assertTrue(g1.getY(n1[i]) >= 50 && g1.getY(n1[i]) + g1.getHeight(n1[i]) <= 170);
            // Nodes are compared pairwise by array position, because both graphs are built by the
            // same helper.
            assertEquals(g1.getCenter(n1[i]), g2.getCenter(n2[i]));
        }
        assertTrue(g1.bendsOf(g1.getEdgeArray()[0]).isEmpty());
    }
}
