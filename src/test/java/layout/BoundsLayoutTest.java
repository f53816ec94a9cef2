/*
 * Checks that BoundsLayout runs its core without the elements that carry a NaN coordinate and puts
 * them back afterwards; an anonymous core records the node and edge counts it is given.
 */
package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BoundsLayoutTest {
    @Test
    void unplacedElementsHiddenFromTheCoreThenBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        // A NaN x leaves c unplaced.
        g.setLocation(c, Double.NaN, 0);
        Edge e = g.createEdge(a, b);
        // The NaN bend makes a->b unplaced although both of its nodes are placed.
        g.addBendAtSource(e, new Point(Double.NaN, 5));
        g.createEdge(b, a);
        final int[] seen = new int[2];
        BoundsLayout bl = new BoundsLayout();
        bl.setLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.nodeCount();
                seen[1] = graph.edgeCount();
            }
        });
        bl.doLayout(g);
        // The core saw a and b with the edge b->a; after the run, c and a->b are back in the
        // graph.
        assertArrayEquals(new int[] {2, 1}, seen);
        assertEquals(3, g.nodeCount());
        assertEquals(2, g.edgeCount());
    }
}
