/*
 * Exercises three graph utilities on small graphs. Batch hides nodes together with their edges and
 * later restores them; NodeBatch shows only the nodes of one partition, taken from a node map;
 * SweepTree is an ordered container of integer keys. Each test builds its graph or tree, performs
 * a series of operations, and checks counts and object identity after each step.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

class BatchTest {
    @Test
    void hiddenNodesTakeTheirEdgesAndAllComeBack() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c);
        Batch batch = new Batch(g);
        // Both edges touch b, so hiding b alone leaves no edges in the graph.
        batch.hide(b);
        assertEquals(2, g.nodeCount());
        assertEquals(0, g.edgeCount());
        batch.hide(a);
        batch.unhide(b, true);
        // bc comes back with b; ab waits for a
        assertEquals(1, g.edgeCount());
        assertSame(bc, g.getEdgeArray()[0]);
        batch.unhideAll();
        assertEquals(3, g.nodeCount());
        assertEquals(2, g.edgeCount());
        // After unhideAll, ab still has a as its source and belongs to g again, so restored edges
        // are the same objects that were hidden.
        assertSame(a, ab.source());
        assertSame(g, ab.getGraph());
        // Nothing is left in the hidden edge list once everything has been unhidden.
        assertFalse(batch.hiddenEdges().ok());
    }

    @Test
    void nodeBatchShowsOnePartitionAtATime() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(a, b);
        g.createEdge(b, c);
        app.graph.EdgeSet part = Factories.createNodeMap();
        part.setInt(a, 0);
        part.setInt(b, 0);
        part.setInt(c, 1);
        NodeBatch nb = new NodeBatch(g, part);
        // Partition 0 holds a and b, so the graph shows those two nodes and ab; bc stays hidden
        // because c is outside the partition.
        nb.showPartition(0);
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        // Showing partition 1 replaces the visible set instead of adding to it, so only c remains.
        nb.showPartition(1);
        assertEquals(1, g.nodeCount());
        assertSame(c, g.firstNode());
        nb.showAll();
        assertEquals(3, g.nodeCount());
        assertEquals(2, g.edgeCount());
    }

    @Test
    void sweepTreeKeepsKeysOrdered() {
        SweepTree t = new SweepTree();
        // The key 5 is inserted twice and both entries count, which gives a size of 4.
        for (int k : new int[] {5, 1, 9, 5}) t.insert(k);
        assertEquals(4, t.size());
        assertEquals(5, t.floor(7).key());
        assertEquals(9, t.ceiling(6).key());
        assertEquals(9, t.successor(t.ceiling(5), 5).key());
        assertNull(t.ceiling(10));
        // ceiling(2) and floor(5) both land on a 5 entry, and removing that range drops both 5
        // entries, leaving 1 and 9; so last() is 9, its prev() is 1, and the size is 2.
        t.removeRange(t.ceiling(2), t.floor(5));
        assertEquals(1, t.last().prev().key());
        assertEquals(2, t.size());
    }
}
