package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class NodeLayoutTest {
    @Test
    void copyResultReturnedOrWrittenBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode();
        Edge e = g.createEdge(a, g.createNode());
        NodeLayout nl = new NodeLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                assertNotSame(g, graph);
                for (Node2 n : graph.getNodeArray()) {
                    graph.translate(n, 10, 20);
                }
                graph.setBends(graph.getEdgeArray()[0], Arrays.asList(new Point(5, 5)));
            }
        });
        GraphLayout result = nl.layoutNode(g);
        assertEquals(10, result.getNodeBox(a).getX());
        assertEquals(0, g.getX(a));
        nl.doLayout(g);
        assertEquals(10, g.getX(a));
        assertEquals(20, g.getY(a));
        assertEquals(Arrays.asList(new Point(5, 5)), g.bendsOf(e));
    }
}
