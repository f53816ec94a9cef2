package app.util;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.HashMap;
import java.util.Map;

/** Copies nodes and edges of one graph into another, telling a CopyCallback of each copy. */
public class GraphCopier {
    private final CopyCallback callback;

    public GraphCopier(CopyCallback callback) { this.callback = callback; }

    /** Copies the nodes, then the edges whose both ends were copied, from src into dst. */
    public void copy(Graph src, NodeCursor nodes, EdgeCursor edges, Graph dst) {
        Map<Node2, Node2> copies = new HashMap<>();
        for (; nodes.ok(); nodes.next()) {
            Node2 n = nodes.node();
            if (n.getGraph() != src) continue;
            Node2 c = dst.createNode();
            copies.put(n, c);
            callback.nodeCopied(n, c);
        }
        for (; edges.ok(); edges.next()) {
            Edge e = edges.edge();
            Node2 s = copies.get(e.source()), t = copies.get(e.target());
            if (s != null && t != null) callback.edgeCopied(e, dst.createEdge(s, t));
        }
    }
}
