package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.util.Factories;

/** Tree helpers. */
public final class FlowUtil {
    private FlowUtil() {}

    /** Whether the graph is a directed rooted tree: connected, one node without in-edges, every other with one. */
    public static boolean isTree(Graph g) {
        if (g.isEmpty() || g.edgeCount() != g.nodeCount() - 1) return false;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) if (c.node().inDegree() > 1) return false;
        return GraphConverter.isConnected(g);
    }

    /** The first node without in-edges (the root of a tree), else the first node. */
    public static Node2 findRoot(Graph g) {
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) if (c.node().inDegree() == 0) return c.node();
        return g.firstNode();
    }

    /** Roots of a forest: if directed the nodes without in-edges, else the first node of each component. */
    public static NodeList2 compute(Graph g, boolean directed) {
        NodeList2 roots = new NodeList2();
        if (directed) {
            for (NodeCursor c = g.nodes(); c.ok(); c.next()) if (c.node().inDegree() == 0) roots.add(c.node());
            return roots;
        }
        EdgeSet comp = Factories.createNodeMap();
        boolean[] done = new boolean[GraphConverter.connectedComponents(g, comp)];
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            int k = comp.getInt(c.node());
            if (!done[k]) roots.add(c.node());
            done[k] = true;
        }
        return roots;
    }

    /** Makes the graph acyclic by reversing the edges ArcCollector marks; returns the graph. */
    public static Graph toDag(Graph g) {
        for (EdgeCursor c = ArcCollector.collect(g, Factories.createEdgeMap()).edges(); c.ok(); c.next()) g.reverseEdge(c.edge());
        return g;
    }
}
