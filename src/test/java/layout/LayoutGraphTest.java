/*
 * Checks LayoutGraph's edge path bookkeeping: setPath splits an absolute path into ends relative
 * to the node centers plus absolute bends, and getPath joins them back.
 */
package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The rule every stage rests on: edge ends are kept relative to their node centers, bends absolute. */
class LayoutGraphTest {

    @Test
    void edgePathIsRelativeEndsPlusAbsoluteBends() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(a, 0, 0);
        g.setLocation(b, 100, 0);
        Edge e = g.createEdge(a, b);
        List<Point> path = Arrays.asList(new Point(15, 30), new Point(50, 50), new Point(115, 30));
        g.setPath(e, path);
        // This is (15, 30) less a's center (15, 15); that center implies a 30x30 default node
        // size.
        assertEquals(new Point(0, 15), g.getSourcePoint(e));
        assertEquals(Arrays.asList(new Point(50, 50)), g.bendsOf(e));
        assertEquals(path, g.getPath(e));
        g.setBends(e, new EdgeChain());
        assertTrue(g.bendsOf(e).isEmpty());
        // Clearing the bends leaves the absolute target end at b's center (115, 15) plus (0, 15).
        assertEquals(new Point(115, 30), g.getEdgeEnd(e));
    }
}
