/*
 * Tests the graph algorithms on graphs of three or four nodes: cycle detection and breaking,
 * ranking, minimum spanning trees, connectivity helpers, rank solving with minimum edge lengths,
 * and transitive reduction. Each test builds a small Graph, fills edge or node maps from Factories
 * and checks exact results worked out by hand.
 */
package app.algo;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.util.Factories;
import org.junit.jupiter.api.Test;

class AlgoTest {
    @Test
    void aDirectedCycleIsFoundAndBrokenByReversingTheMarkedEdges() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(a, b);
        g.createEdge(b, c);
        // a->b->c stays acyclic until c->a closes the triangle.
        assertFalse(GraphChecker.hasCycle(g));
        Edge ca = g.createEdge(c, a);
        assertTrue(GraphChecker.hasCycle(g));
        BoolMap marks = Factories.createEdgeMap();
        ArcCollector.collect(g, marks);
        // ArcCollector is expected to mark ca, the edge that closed the cycle.
        assertTrue(marks.getBool(ca));
        assertFalse(GraphChecker.hasCycle(FlowUtil.toDag(g)));
    }

    @Test
    void ranksIncreaseAlongEveryEdge() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
        g.createEdge(c, b);
        g.createEdge(b, a);
        g.createEdge(c, a);
        g.createEdge(d, a);
        int[] ranks = new int[4];
        NodeOrders.assignRanks(g, ranks);
        // Read in creation order a, b, c, d: c and d sit at rank 0, b at 1 and a at 2, so c->b,
        // b->a, c->a and d->a each run from a lower rank to a higher one.
        assertArrayEquals(new int[] {2, 1, 0, 0}, ranks);
        // a depth-first search from a finishes a first; from b, a is done already
        assertEquals(a, NodeOrders.completionOrder(g).first());
    }

    @Test
    void minimumSpanningTreeAndTheEdgesOutsideIt() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c), ac = g.createEdge(a, c);
        BoolMap w = Factories.createEdgeMap();
        w.setDouble(ab, 3);
        w.setDouble(bc, 1);
        w.setDouble(ac, 2);
        // With weights ab 3, bc 1 and ac 2, the minimum tree takes bc and ac, so its weights sum
        // to 1 + 2 = 3.
        EdgeList tree = SpanningTrees.minimum(g, w);
        double sum = 0;
        for (Object e : tree) sum += w.getDouble(e);
        assertEquals(3, sum);
        // Any spanning tree of three connected nodes has two edges.
        assertEquals(2, Subgraphs.findTreeEdges(g).size());
    }

    @Test
    void connectivityHelpers() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(a, b);
        EdgeSet comp = Factories.createNodeMap();
        // Only a-b is linked, so {a, b} and {c} form two components, and c's component is numbered
        // 1.
        assertEquals(2, GraphConverter.connectedComponents(g, comp));
        assertEquals(1, comp.getInt(c));
        assertEquals(1, GraphConverter.getSuccessors(g, new app.graph.NodeList2(a), Integer.MAX_VALUE).size());
        // The one returned element joins the two components; afterwards the graph counts as
        // connected, and as a tree rooted at a.
        assertEquals(1, GraphConverter.makeConnected(g).size());
        assertTrue(GraphConverter.isConnected(g));
        assertTrue(FlowUtil.isTree(g));
        assertSame(a, FlowUtil.findRoot(g));
    }

    @Test
    void solverGivesMinimalRanksRespectingMinimumLengths() {
        // a->b (min 2), a->c (min 1), c->b (min 3, weight 1): b is pulled down to rank 4 by c;
        // a->c weight 5 keeps c tight at 1
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), cb = g.createEdge(c, b);
        BoolMap w = Factories.createEdgeMap(), len = Factories.createEdgeMap();
        w.setInt(ab, 1);
        w.setInt(ac, 5);
        w.setInt(cb, 1);
        len.setInt(ab, 2);
        len.setInt(ac, 1);
        len.setInt(cb, 3);
        EdgeSet rank = Factories.createNodeMap();
        Solver.solve(g, rank, w, len);
        // The a->b edge then spans 4, above its minimum of 2, while a->c spans exactly its minimum
        // of 1.
        assertEquals(0, rank.getInt(a));
        assertEquals(1, rank.getInt(c));
        assertEquals(4, rank.getInt(b));
    }

    @Test
    void transitiveReductionDropsTheShortcut() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(a, b);
        g.createEdge(b, c);
        g.createEdge(a, c);
        Transitivity.reduce(g);
        // a->c is implied by a->b->c, so the reduction drops it and two edges remain.
        assertEquals(2, g.edgeCount());
        assertNull(a.getEdgeTo(c));
    }
}
