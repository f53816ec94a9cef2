package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Core rules of the layout graph: node boxes, edge paths, the copy graph. */
class LayoutGraphTest {

    @Test
    void nodeBoxReadsBackUnderEveryName() {
        LayoutGraph g = new LayoutGraph();
        Node2 n = g.createNode();
        g.setSize(n, 40, 20);
        g.setLocation(n, 10, 30);
        assertEquals(10, g.getNodeX(n));
        assertEquals(30, g.getTop(n));
        assertEquals(new Point(30, 40), g.getCenter(n));
        assertEquals(new Point(10, 30), g.getLocation(n));
        assertSame(g.getNodeBox(n), g.getNodeLayout(n));
        assertEquals(40, g.getBounds(n).width);
        g.setCenter(n, new Point(0, 0));
        assertEquals(-20, g.getRect(n).getX());
        assertEquals(-10, g.getY(n));
    }

    @Test
    void edgePathIsRelativeEndsPlusAbsoluteBends() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(a, 0, 0);
        g.setLocation(b, 100, 0);
        Edge e = g.createEdge(a, b);
        g.setPath(e, Arrays.asList(new Point(15, 30), new Point(50, 50), new Point(115, 30)));
        assertEquals(new Point(0, 15), g.getSourcePoint(e));
        assertEquals(new Point(0, 15), g.getEdgeLayout(e).getSourcePoint());
        assertEquals(Arrays.asList(new Point(50, 50)), g.bendsOf(e));
        assertEquals(3, g.getPath(e).size());
        assertEquals(new Point(115, 30), g.getEdgePath(e).last());
        g.setBends(e, new EdgeChain());
        assertFalse(g.hasBends(e));
        assertEquals(new Point(115, 30), g.getEdgeEnd(e));
    }

    @Test
    void copyGraphWritesItsResultBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        Edge e = g.createEdge(a, b);
        MappedGraph copy = new MappedGraph(g);
        Node2 ca = (Node2) MappedGraph.getElementMap(copy).get(a);
        Edge ce = copy.edges().edge();
        assertSame(e, copy.mapEdge(ce));
        copy.setLocation(ca, 70, 80);
        copy.addBendAtTarget(ce, new Point(5, 5));
        assertEquals(0, g.getX(a));
        assertEquals(70, copy.getResultLayout().getNodeBox(a).getX());
        copy.writeBack();
        assertEquals(new Point(70, 80), g.getLocation(a));
        assertEquals(Arrays.asList(new Point(5, 5)), g.bendsOf(e));
    }
}
