package app.algo;

import app.graph.Graph;

/** Graph predicates. */
public final class GraphChecker {
    private GraphChecker() {}

    /** Whether the graph has a directed cycle (a self-loop counts). */
    public static boolean hasCycle(Graph g) { return NodeOrders.topological(g).size() < g.nodeCount(); }
    public static boolean isCyclic(Graph g) { return hasCycle(g); }
    public static boolean check(Graph g) { return hasCycle(g); }

    /** Whether the graph is in one piece (its callers add connecting edges when not). */
    public static boolean isSimple(Graph g) { return GraphConverter.isConnected(g); }
}
