package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class BendClipperTest {

    /** End points outside their node's box are moved onto the box; points inside stay. */
    @Test
    void endPointsClippedToNodeBoxes() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        g.setSize(a, 20, 20);
        g.setLocation(a, 0, 0);
        g.setSize(b, 20, 20);
        g.setLocation(b, 100, 0);
        Edge e = g.createEdge(a, b);
        g.setSourcePoint(e, new Point(-30, 5)); // absolute (-20, 15): left of a
        g.setTargetPoint(e, new Point(0, 0)); // centre of b: inside
        EdgeChain bends = new EdgeChain();
        bends.add(new Point(50, 15));
        g.setBends(e, bends);
        EdgeChain path = g.getPath(e);
        assertEquals(3, path.size());

        new BendClipper().doLayout(g);

        path = g.getPath(e);
        assertEquals(new Point(0, 15), path.first());
        assertEquals(new Point(50, 15), path.get(1));
        assertEquals(new Point(110, 10), path.last());
    }
}
