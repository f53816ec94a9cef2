package app.algo;

import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Node orders: DFS completion order, topological order and ranks. */
public final class NodeOrders {
    private NodeOrders() {}

    /** Nodes in the order a depth-first search along out-edges (started at each unvisited node in graph order) finishes them. */
    public static NodeList2 completionOrder(Graph g) {
        NodeList2 out = new NodeList2();
        boolean[] seen = new boolean[g.nodeCount()];
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            if (seen[c.node().index()]) continue;
            seen[c.node().index()] = true;
            ArrayDeque<Node2> nodes = new ArrayDeque<>();
            ArrayDeque<EdgeCursor> next = new ArrayDeque<>();
            nodes.push(c.node());
            next.push(c.node().outEdges());
            while (!nodes.isEmpty()) {
                EdgeCursor ec = next.peek();
                if (!ec.ok()) {
                    next.pop();
                    out.add(nodes.pop());
                    continue;
                }
                Node2 t = ec.edge().target();
                ec.next();
                if (!seen[t.index()]) {
                    seen[t.index()] = true;
                    nodes.push(t);
                    next.push(t.outEdges());
                }
            }
        }
        return out;
    }

    /** The nodes in topological order (Kahn); nodes on or behind a cycle are left out. */
    static List<Node2> topological(Graph g) {
        int[] in = new int[g.nodeCount()];
        List<Node2> order = new ArrayList<>();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            in[c.node().index()] = c.node().inDegree();
            if (in[c.node().index()] == 0) order.add(c.node());
        }
        for (int i = 0; i < order.size(); i++) {
            for (EdgeCursor c = order.get(i).outEdges(); c.ok(); c.next()) {
                Node2 t = c.edge().target();
                if (--in[t.index()] == 0) order.add(t);
            }
        }
        return order;
    }

    /** ranks[index] = length of the longest path into the node; the graph must be acyclic. */
    public static void assignRanks(Graph g, int[] ranks) {
        for (Node2 n : topological(g)) {
            int r = 0;
            for (EdgeCursor c = n.inEdges(); c.ok(); c.next()) r = Math.max(r, ranks[c.edge().source().index()] + 1);
            ranks[n.index()] = r;
        }
    }
}
