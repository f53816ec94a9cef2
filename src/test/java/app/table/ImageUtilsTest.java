/*
 * Checks that ImageUtils.paintNodes, handed the realizer of one node, passes every node realizer
 * of that graph to the sink in creation order. It also checks that paintNodes never calls
 * acceptEdge.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ImageUtilsTest {

    /** paintNodes hands the sink the realizer of each node of the context's graph, and no edge. */
    @Test
    void paintNodesDeliversTheNodes() {
        GraphModel model = new GraphModel();
        Node2 a = model.createNode(), b = model.createNode();
        // With one edge in the graph, the empty edges list shows that edges are skipped, not
        // simply absent.
        model.createEdge(a, b);
        final List nodes = new ArrayList(), edges = new ArrayList();
        ImageUtils.paintNodes(model.getNodeBounds(a), new GraphSink() {
            public void acceptNode(Object node) { nodes.add(node); }

            public void acceptEdge(Object edge) { edges.add(edge); }
        });
        assertEquals(Arrays.asList(model.getNodeBounds(a), model.getNodeBounds(b)), nodes);
        assertEquals(0, edges.size());
    }
}
