package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class BendLayouterTest {
    @Test
    void coreSeesBendsAsNodesAndPathsComeBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(b, 200, 0);
        Edge e = g.createEdge(a, b);
        g.setBends(e, Arrays.asList(new Point(50, 100), new Point(150, 100)));
        g.setSourcePoint(e, new Point(5, 0));
        final int[] seen = new int[2];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.nodeCount();
                seen[1] = graph.edgeCount();
                for (Node2 n : graph.getNodeArray()) {
                    graph.translate(n, 0, 10);
                }
            }
        };
        new BendLayouter(core).doLayout(g);
        assertArrayEquals(new int[] {4, 3}, seen);
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        assertEquals(Arrays.asList(new Point(50, 110), new Point(150, 110)), g.bendsOf(e));
        assertEquals(new Point(5, 0), g.getSourcePoint(e));
    }
}
