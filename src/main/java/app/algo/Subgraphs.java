package app.algo;

import app.graph.DataProvider;
import app.graph.EdgeList;
import app.graph.Graph;
import app.util.IntFactory;

/** Edges of a spanning forest whose nodes keep at most one forest in-edge each. */
public final class Subgraphs {
    private Subgraphs() {}

    /**
     * The edges of a spanning forest (edges taken undirected, in graph order) in which each node
     * keeps at most one forest in-edge.
     */
    public static EdgeList findTreeEdges(Graph g) { return findTreeEdges(g, IntFactory.constant(Boolean.FALSE)); }

    /** As above; edges with filter.getBool true enter the forest only where no other edge can. */
    public static EdgeList findTreeEdges(Graph g, DataProvider filter) {
        EdgeList tree = new EdgeList(g.edges());
        tree.retainAll(SpanningTrees.minimum(g, new app.util.DataProviderAdapter() {
            public double getDouble(Object e) { return filter.getBool(e) ? 1 : 0; }
        }, true));
        return tree;
    }
}
