package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.List;
import layout.LayoutGraph;
import layout.Layouter;
import org.junit.jupiter.api.Test;

/** Bend clean-up by BendClipper and CollinearBendHider. */
class BendClipperTest {

    /** Two 20 by 20 nodes at (0,0) and (targetX,0) joined by one edge. */
    private static Edge edge(LayoutGraph g, double targetX) {
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        g.setSize(a, 20, 20);
        g.setLocation(a, 0, 0);
        g.setSize(b, 20, 20);
        g.setLocation(b, targetX, 0);
        return g.createEdge(a, b);
    }

    /** End points outside their node's box are moved onto the box; points inside stay. */
    @Test
    void endPointsClippedToNodeBoxes() {
        LayoutGraph g = new LayoutGraph();
        Edge e = edge(g, 100);
        g.setSourcePoint(e, new Point(-30, 5)); // absolute (-20, 15): left of a
        g.setTargetPoint(e, new Point(0, 0)); // centre of b: inside
        EdgeChain bends = new EdgeChain();
        bends.add(new Point(50, 15));
        g.setBends(e, bends);

        new BendClipper().doLayout(g);

        EdgeChain path = g.getPath(e);
        assertEquals(3, path.size());
        assertEquals(new Point(0, 15), path.first());
        assertEquals(new Point(50, 15), path.get(1));
        assertEquals(new Point(110, 10), path.last());
    }

    /** A bend between two collinear neighbours is gone while the core runs and comes back after. */
    @Test
    void collinearBendsHiddenDuringCoreAndRestored() {
        LayoutGraph g = new LayoutGraph();
        Edge e = edge(g, 200);
        EdgeChain bends = new EdgeChain();
        bends.add(new Point(10, 10)); // full path: source centre, bends, target centre
        bends.add(new Point(50, 10));
        bends.add(new Point(100, 10));
        bends.add(new Point(100, 60));
        bends.add(new Point(210, 60));
        bends.add(new Point(210, 10));
        g.setPath(e, bends);
        final List seen = new ArrayList();
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }
            public void doLayout(LayoutGraph graph) { seen.addAll(graph.getPath(e)); }
        };

        new CollinearBendHider(core).doLayout(g);

        assertEquals(5, seen.size());
        assertEquals(new Point(100, 10), seen.get(1));
        EdgeChain path = g.getPath(e);
        assertEquals(6, path.size());
        assertEquals(new Point(50, 10), path.get(1));
        assertEquals(new Point(100, 10), path.get(2));
    }
}
