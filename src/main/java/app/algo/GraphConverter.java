/*
 * Finds connected pieces of a graph by breadth-first search over each node's neighbors, numbering
 * components in the cursor order of their first node. isConnected and makeConnected build on
 * connectedComponents and its node map, while getSuccessors runs its own layered search along
 * out-edges only. Every search keeps a boolean array indexed by node index, so indices must lie in
 * 0..nodeCount-1.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.util.Factories;
import java.util.ArrayList;
import java.util.List;

/** Connectivity: components, connecting edges, reachable nodes. */
public final class GraphConverter {
    private GraphConverter() {}

    public static boolean isConnected(Graph g) {
        // An empty graph has 0 components and so counts as connected.
        return connectedComponents(g, Factories.createNodeMap()) <= 1;
    }

    /** Stores each node's component number (0..count-1, edges taken undirected) in out; returns the count. */
    public static int connectedComponents(Graph g, EdgeSet out) {
        boolean[] seen = new boolean[g.nodeCount()];
        int count = 0;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            if (seen[c.node().index()]) continue;
            // Nodes are marked when queued rather than when dequeued, so each node is queued once
            // and gets exactly one number.
            seen[c.node().index()] = true;
            List<Node2> queue = new ArrayList<>(List.of(c.node()));
            for (int i = 0; i < queue.size(); i++) {
                out.setInt(queue.get(i), count);
                for (NodeCursor nb = queue.get(i).neighbors(); nb.ok(); nb.next()) {
                    if (!seen[nb.node().index()]) {
                        seen[nb.node().index()] = true;
                        queue.add(nb.node());
                    }
                }
            }
            count++;
        }
        return count;
    }

    /** Links the first node of every further component to the first node of the graph; returns the new edges. */
    public static EdgeList makeConnected(Graph g) {
        EdgeSet comp = Factories.createNodeMap();
        int n = connectedComponents(g, comp);
        Node2[] first = new Node2[n];
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            int k = comp.getInt(c.node());
            // The first node of each component in cursor order is its representative; component 0
            // holds the first node of the cursor, since numbering starts there.
            if (first[k] == null) first[k] = c.node();
        }
        EdgeList added = new EdgeList();
        // k components yield k-1 new edges, all leaving first[0]; an empty or connected graph gets
        // none.
        for (int k = 1; k < n; k++) added.add(g.createEdge(first[0], first[k]));
        return added;
    }

    public static EdgeList collectEdges(Graph g) { return makeConnected(g); }

    /** The nodes reached from start along out-edges in 1..maxDepth steps (start nodes left out). */
    public static NodeList2 getSuccessors(Graph g, NodeList2 start, int maxDepth) {
        boolean[] seen = new boolean[g.nodeCount()];
        List<Node2> layer = new ArrayList<>();
        for (NodeCursor c = start.nodes(); c.ok(); c.next()) {
            // Start nodes are marked seen up front, so they never appear in the result; e.g.
            // a->b->c with start {a} and maxDepth 1 gives [b], and maxDepth 0 gives an empty list.
            seen[c.node().index()] = true;
            layer.add(c.node());
        }
        NodeList2 out = new NodeList2();
        for (int d = 0; d < maxDepth && !layer.isEmpty(); d++) {
            List<Node2> next = new ArrayList<>();
            for (Node2 v : layer) {
                for (EdgeCursor c = v.outEdges(); c.ok(); c.next()) {
                    Node2 t = c.edge().target();
                    if (!seen[t.index()]) {
                        seen[t.index()] = true;
                        next.add(t);
                        out.add(t);
                    }
                }
            }
            layer = next;
        }
        return out;
    }
}
