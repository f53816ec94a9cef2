package layout;

import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NodeLayoutTest {
    @Test
    void copyResultReturnedOrWrittenBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode();
        g.createEdge(a, g.createNode());
        NodeLayout nl = new NodeLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                assertNotSame(g, graph);
                for (Node2 n : graph.getNodeArray()) {
                    graph.translate(n, 10, 20);
                }
            }
        });
        GraphLayout result = nl.layoutNode(g);
        assertEquals(10, result.getNodeBox(a).getX());
        assertEquals(0, g.getX(a));
        nl.doLayout(g);
        assertEquals(10, g.getX(a));
        assertEquals(20, g.getY(a));
    }
}
