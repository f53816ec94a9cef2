package app.algo;

import app.graph.Graph;
import app.graph.NodeList2;

/** Node collections of graphs. */
public final class CollectionsUtil {
    private CollectionsUtil() {}

    /** Every node of the graph, in graph order. */
    public static NodeList2 toNodeList(Graph g) { return new NodeList2(g.nodes()); }
}
