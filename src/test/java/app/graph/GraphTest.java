/*
 * Tests the graph structure: hiding and restoring, removal, ordered insertion, sorting and
 * rewiring of edges, the EdgeChain and NodeList2 lists with their cursors, and listener events.
 * The helper out reads a node's edges through the cursor, and in reads them through the in-edge
 * links, so each test checks both views.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphTest {
    private static List<Edge> out(Node2 n) {
        List<Edge> l = new ArrayList<>();
        for (EdgeCursor c = n.outEdges(); c.ok(); c.next())
            l.add(c.edge());
        return l;
    }

    private static List<Edge> in(Node2 n) {
        List<Edge> l = new ArrayList<>();
        for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge())
            l.add(e);
        return l;
    }

    @Test
    void hiddenEdgeLeavesAndReturnsAtTheEndOfTheOrders() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode();
        Edge e1 = g.createEdge(a, b), e2 = g.createEdge(a, b), e3 = g.createEdge(a, b);
        g.hide(e2);
        // A hidden edge leaves the graph and both edge orders, and the remaining indices close up:
        // e3 moves from index 2 to index 1.
        assertNull(e2.getGraph());
        assertEquals(List.of(e1, e3), out(a));
        assertEquals(List.of(e1, e3), in(b));
        assertEquals(1, e3.index());
        g.unhide(e2);
        assertSame(g, e2.getGraph());
        // Once restored, e2 goes to the end of every order rather than back between e1 and e3, and
        // it takes index 2.
        assertEquals(List.of(e1, e3, e2), out(a));
        assertEquals(List.of(e1, e3, e2), in(b));
        assertArrayEquals(new Edge[] {e1, e3, e2}, g.getEdgeArray());
        assertEquals(2, e2.index());
        // a hidden node takes its edges with it; restoring it puts it last and edges stay out
        Node2 c = g.createNode();
        Edge ca = g.createEdge(c, a);
        g.hide(a);
        assertEquals(0, b.inDegree());
        assertNull(ca.getGraph());
        g.unhide(a);
        assertEquals(List.of(b, c, a), List.of(g.getNodeArray()));
        assertEquals(0, a.degree());
        // ca comes back only through its own unhide, and a second unhide of it throws
        // IllegalArgumentException.
        g.unhide(ca);
        assertSame(ca, c.getEdgeTo(a));
        assertThrows(IllegalArgumentException.class, () -> g.unhide(ca));
    }

    @Test
    void removalUpdatesListsCountsAndIndices() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c), ca = g.createEdge(c, a), loop = g.createEdge(b, b);
        // b has ab coming in, bc going out, and the self-loop, which counts once as out and once
        // as in: 1 + 1 + 2 = 4.
        assertEquals(4, b.degree());
        assertTrue(loop.isSelfLoop());
        g.removeNode(b);
        // Removing b also removes ab, bc and the loop, leaving only ca; c and ca then shift down
        // to indices 1 and 0.
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        assertEquals(0, a.outDegree());
        assertEquals(0, c.inDegree());
        assertSame(ca, a.firstInEdge());
        assertEquals(1, c.index());
        assertEquals(0, ca.index());
        assertNull(ab.getGraph());
        assertNull(bc.owner());
        assertFalse(g.contains(b));
        g.removeEdge(ca);
        assertEquals(0, g.edgeCount());
        assertEquals(0, a.degree());
        g.clear();
        assertTrue(g.isEmpty());
    }

    @Test
    void insertionSortingAndRewiring() {
        Graph g = new Graph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge e1 = g.createEdge(a, b), e2 = g.createEdge(a, c);
        Edge e0 = g.createEdge(a, e1, c, null, 1, 0); // before e1 at a
        Edge e3 = g.createEdge(a, e1, b, e1, 0, 1); // after e1 at a, before e1 at b
        assertEquals(List.of(e0, e1, e3, e2), out(a));
        assertEquals(List.of(e3, e1), in(b));
        a.sortOutEdges(Comparator.comparingInt(Edge::index).reversed());
        // The indices are e1 0, e2 1, e0 2 and e3 3, so descending order gives e3, e0, e2, e1.
        assertEquals(List.of(e3, e0, e2, e1), out(a));
        g.reverseEdge(e2);
        assertSame(c, e2.source());
        assertSame(e2, a.getEdgeFrom(c));
        // After the reversal e2 runs c->a, which leaves a with the out-edges e3, e0 and e1.
        assertEquals(3, a.outDegree());
        g.reconnect(e1, c, c);
        assertEquals(List.of(e2, e1), out(c));
        g.sortNodes(Comparator.comparingInt(Node2::degree));
        // Degrees are now b 1 (e3), a 3 (e3, e0, e2) and c 4 (e0, e2, and the loop e1 counted
        // twice), so ascending order gives b, a, c, and c takes index 2.
        assertEquals(List.of(b, a, c), List.of(g.getNodeArray()));
        assertEquals(2, c.index());
        List<Node2> ns = new ArrayList<>();
        for (NodeCursor nc = a.neighbors(); nc.ok(); nc.next())
            ns.add(nc.node());
        // a's neighbours come from its out-edges e3 and e0 (b, c), then from its in-edge e2 (c
        // again); repeats are kept.
        assertEquals(List.of(b, c, c), ns);
    }

    @Test
    void listCellsAndCursors() {
        EdgeChain l = new EdgeChain();
        ListEntry b = l.addLast("b");
        l.addFirst("a");
        ListEntry d = l.insertAfter("d", b);
        l.insertBefore("c", d);
        assertEquals(List.of("a", "b", "c", "d"), new ArrayList<Object>(l));
        assertSame(l.firstCell(), l.getOpposite(d));
        l.removeCell(b);
        // Removing a cell that is already removed throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> l.removeCell(b));
        l.reverse();
        assertEquals(List.of("d", "c", "a"), new ArrayList<Object>(l));
        assertSame(d, l.firstCell());
        l.sort(Comparator.naturalOrder());
        assertEquals(List.of("a", "c", "d"), new ArrayList<Object>(l));
        // Sorting keeps the same cell objects: d's cell moves from first to last.
        assertSame(d, l.lastEntry());
        for (NodeIterator c = l.cursor(); c.ok(); c.next())
            if (!"c".equals(c.current()))
                l.removeAt(c);
        assertEquals(List.of("c"), new ArrayList<Object>(l));
        assertEquals("c", l.pop());
        assertTrue(l.isEmpty());

        Graph g = new Graph();
        Node2 x = g.createNode(), y = g.createNode();
        NodeList2 nl = new NodeList2(g.nodes());
        nl.reverse();
        assertSame(y, nl.first());
        assertArrayEquals(new Node2[] {y, x}, nl.toArray());
        NodeCursor nc = nl.nodes();
        nc.next();
        assertSame(x, nc.node());
        nl.remove(x);
        nc.toFirst();
        assertSame(y, nc.current());
        // After x is removed from the list, the cursor goes back to y and still reports size 2.
        assertEquals(2, nc.size());
    }

    @Test
    void listenersHearEachChange() {
        Graph g = new Graph();
        List<String> log = new ArrayList<>();
        g.addGraphListener(ev -> log.add(ev.getType() + (ev.getData() instanceof Edge ? "e" : "n")));
        Node2 a = g.createNode(), b = g.createNode();
        Edge e = g.createEdge(a, b);
        g.hide(e);
        g.unhide(e);
        g.reverseEdge(e);
        g.removeNode(a);
        // Each entry joins the event's type code with e for edge data or n for anything else, so
        // the expected list fixes how many events each call sends and in what order.
        assertEquals(List.of("0n", "0n", "1e", "4e", "5e", "7e", "8e", "9e", "2n", "4e", "5e", "3n"), log);
    }
}
