/*
 * Tests BendLayouter, which runs a core layouter on a graph where each bend of an edge has become
 * a node, so the edge is replaced by a chain of edges. Afterwards it turns each chain back into
 * the original edge, with bend points taken from the bend nodes' positions. Each test passes an
 * anonymous core that records what it sees: node and edge counts, port constraints on chain edges,
 * or the selection value of each node. The last test checks that the graph and its bends are
 * restored when the core throws.
 */
package layout;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class BendLayouterTest {
    @Test
    void coreSeesBendsAsNodesAndPathsComeBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(b, 200, 0);
        Edge e = g.createEdge(a, b);
        // Two bends give two bend nodes and a chain of three edges, so the core sees 4 nodes and 3
        // edges.
        g.setBends(e, Arrays.asList(new Point(50, 100), new Point(150, 100)));
        g.setSourcePoint(e, new Point(5, 0));
        final int[] seen = new int[2];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.nodeCount();
                seen[1] = graph.edgeCount();
                for (Node2 n : graph.getNodeArray()) {
                    // Every node, bend nodes included, moves down by 10. The bends come back at y
                    // 110, while the explicitly set source point stays at (5, 0).
                    graph.translate(n, 0, 10);
                }
            }
        };
        new BendLayouter(core).doLayout(g);
        assertArrayEquals(new int[] {4, 3}, seen);
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        assertEquals(Arrays.asList(new Point(50, 110), new Point(150, 110)), g.bendsOf(e));
        assertEquals(new Point(5, 0), g.getSourcePoint(e));
    }

    /** Port constraints reach the core on the chain edge at the constrained end only. */
    @Test
    void coreReadsPortConstraintsOnTheEndChainEdges() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c);
        // ab has three bends and bc has one, so the chains have four and two edges.
        g.setBends(ab, Arrays.asList(new Point(10, 10), new Point(20, 10), new Point(30, 10)));
        g.setBends(bc, Arrays.asList(new Point(40, 10)));
        BoolMap tpc = g.createEdgeMap(), spc = g.createEdgeMap();
        tpc.set(ab, Anchor.create((byte) 1, false));
        // ab carries a target constraint on side 1, and bc a source constraint on side 2.
        spc.set(bc, Anchor.create((byte) 2, false));
        g.addDataProvider(PortKeys.TPC_KEY, tpc);
        g.addDataProvider(PortKeys.SPC_KEY, spc);
        final List<String> seen = new ArrayList<>();
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                for (Edge e : graph.getEdgeArray()) {
                    Anchor s = Anchor.sourceConstraint(graph, e), t = Anchor.targetConstraint(graph, e);
                    if (s != null || t != null) {
                        seen.add(names(e, a, b, c) + (s != null ? " S" + s.getSide() : "") + (t != null ? " T" + t.getSide() : ""));
                    }
                }
            }
        };
        new BendLayouter(core).doLayout(g);
        seen.sort(null);
        // Only the chain edge at the constrained end carries a constraint. The edge from ab's last
        // bend node into b has T1, and the edge from b into bc's bend node has S2. The edges in
        // between carry none.
        assertEquals(Arrays.asList("?b T1", "b? S2"), seen);
    }

    /** Under the scope key a bend node reads its edge's value, a real node its own. */
    @Test
    void coreReadsTheScopeOfBendNodesFromTheirEdge() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        Edge ab = g.createEdge(a, b);
        g.setBends(ab, Arrays.asList(new Point(10, 10)));
        // The selection provider is true only for the edge ab, so it is false for every node.
        g.addDataProvider(Layouter.SELECTION_KEY, new app.util.DataProviderAdapter() {
            public boolean getBool(Object key) { return key == ab; }
        });
        final List<String> seen = new ArrayList<>();
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                for (Node2 n : graph.getNodeArray()) {
                    if (graph.getDataProvider(Layouter.SELECTION_KEY).getBool(n)) {
                        seen.add(n == a ? "a" : n == b ? "b" : "?");
                    }
                }
            }
        };
        BendLayouter bends = new BendLayouter(core);
        // With source-only set, the core sees only the bend node as selected, while a and b keep
        // their own value, false.
        bends.setSourceOnly(true);
        bends.doLayout(g);
        assertEquals(Arrays.asList("?"), seen);
    }

    /** An edge as its two end names, ? for a bend node. */
    private static String names(Edge e, Node2 a, Node2 b, Node2 c) {
        // names renders a bend node as "?", so the chain edge entering b prints as "?b".
        String s = "";
        for (Node2 n : new Node2[] {e.source(), e.target()}) {
            s += n == a ? "a" : n == b ? "b" : n == c ? "c" : "?";
        }
        return s;
    }

    @Test
    void bendsComeBackWhenTheCoreFails() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        Edge e = g.createEdge(a, b);
        g.setBends(e, Arrays.asList(new Point(50, 100)));
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { throw new IllegalStateException("core failed"); }
        };
        // The core's exception reaches the caller. Afterwards the graph again has its two nodes,
        // only its original edge, and that edge's bend.
        assertThrows(IllegalStateException.class, () -> new BendLayouter(core).doLayout(g));
        assertEquals(2, g.nodeCount());
        assertEquals(Arrays.asList(e), Arrays.asList(g.getEdgeArray()));
        assertEquals(Arrays.asList(new Point(50, 100)), g.bendsOf(e));
    }
}
