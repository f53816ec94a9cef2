/*
 * Checks that NormalizingElementOrderStage reorders the nodes and edges by the keys under its two
 * data provider keys before the core sees them, and that these keys are required.
 */
package layout;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NormalizingElementOrderStageTest {
    @Test
    void coreSeesElementsInKeyOrder() {
        LayoutGraph g = new LayoutGraph();
        Node2 n0 = g.createNode(), n1 = g.createNode(), n2 = g.createNode();
        Edge e0 = g.createEdge(n0, n1), e1 = g.createEdge(n1, n2);
        // The string keys c, a, b sort the nodes as n1, n2, n0; the integer keys 2, 1 sort the
        // edges as e1, e0.
        EdgeSet nodeKeys = g.createNodeMap();
        nodeKeys.set(n0, "c");
        nodeKeys.set(n1, "a");
        nodeKeys.set(n2, "b");
        BoolMap edgeKeys = g.createEdgeMap();
        edgeKeys.set(e0, 2);
        edgeKeys.set(e1, 1);
        g.addDataProvider(NormalizingElementOrderStage.COMPARABLE_NODE_DPKEY, nodeKeys);
        g.addDataProvider(NormalizingElementOrderStage.COMPARABLE_EDGE_DPKEY, edgeKeys);
        final List<Object> order = new ArrayList<Object>();
        new NormalizingElementOrderStage(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                order.addAll(List.of(graph.getNodeArray()));
                order.addAll(List.of(graph.getEdgeArray()));
            }
        }).doLayout(g);
        assertEquals(List.of(n1, n2, n0, e1, e0), order);
        // e1 is still n1's outgoing edge after the reordering.
        assertSame(e1, n1.firstOutEdge());
    }

    @Test
    void missingKeysAreAnError() {
        // An empty graph with neither key provider registered is still rejected.
        assertThrows(IllegalStateException.class, () -> new NormalizingElementOrderStage().doLayout(new LayoutGraph()));
    }
}
