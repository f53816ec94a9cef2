/*
 * Checks that PartitionLayouter takes out edges joining nodes of different partitions before the
 * core runs, and passes the crossing marks and partition ids to the pre and post hooks. It puts
 * the edges back afterwards, also when the core throws. A partition finder is required.
 */
package layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PartitionLayouterTest {
    @Test
    void crossingEdgesLeftToTheHooks() {
        LayoutGraph g = new LayoutGraph();
        Node2 n0 = g.createNode(), n1 = g.createNode(), n2 = g.createNode();
        final Edge cross = g.createEdge(n0, n1);
        final Edge inner = g.createEdge(n0, n2);
        final int[] coreEdges = new int[1];
        final boolean[] marks = new boolean[2];
        final int[] postId = new int[1];
        PartitionLayouter p = new PartitionLayouter();
        p.setPartitionFinder((graph, ids) -> {
            for (Node2 n : graph.getNodeArray()) {
                // Index parity: n0 and n2 get 0 and n1 gets 1, so n0->n1 crosses and n0->n2 stays
                // inside.
                ids.setInt(n, n.index() % 2);
            }
        });
        p.setLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { coreEdges[0] = graph.edgeCount(); }
        });
        p.setPreLayouter((graph, ids, crossing) -> {
            marks[0] = crossing.getBool(cross);
            marks[1] = crossing.getBool(inner);
        });
        p.setPostLayouter((LayoutGraph graph, DataProvider ids, DataProvider crossing) -> postId[0] = ids.getInt(n1));
        p.doLayout(g);
        // The core saw only the inner edge; the crossing edge was hidden.
        assertEquals(1, coreEdges[0]);
        assertArrayEquals(new boolean[] {true, false}, marks);
        // The post hook still reads n1's id 1.
        assertEquals(1, postId[0]);
        assertEquals(2, g.edgeCount());
    }

    @Test
    void finderIsRequired() {
        assertThrows(IllegalStateException.class, () -> new PartitionLayouter().doLayout(new LayoutGraph()));
    }

    @Test
    void crossingEdgesComeBackWhenTheCoreFails() {
        LayoutGraph g = new LayoutGraph();
        Node2 n0 = g.createNode(), n1 = g.createNode();
        g.createEdge(n0, n1);
        PartitionLayouter p = new PartitionLayouter();
        // Only n1 is set to 1; n0 keeps 0, so the one edge crosses.
        p.setPartitionFinder((graph, ids) -> ids.setInt(n1, 1));
        p.setLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { throw new IllegalStateException("core failed"); }
        });
        assertThrows(IllegalStateException.class, () -> p.doLayout(g));
        // The crossing edge is back after the exception.
        assertEquals(1, g.edgeCount());
    }
}
