package app.algo;

import app.graph.DataProvider;
import app.graph.EdgeList;
import app.graph.Graph;
import app.util.IntFactory;

/** Edges outside a spanning forest. */
public final class Subgraphs {
    private Subgraphs() {}

    /**
     * The edges left out of a spanning forest (edges taken undirected, in graph order); edges
     * with filter.getBool true enter the forest only where no other edge can.
     */
    public static EdgeList findNonTreeEdges(Graph g, DataProvider filter) {
        EdgeList rest = new EdgeList(g.edges());
        rest.removeAll(SpanningTrees.minimum(g, new app.util.DataProviderAdapter() {
            public double getDouble(Object e) { return filter.getBool(e) ? 1 : 0; }
        }));
        return rest;
    }

    /** The edges of that spanning forest: all edges but those of findNonTreeEdges. */
    public static EdgeList findTreeEdges(Graph g) { return findTreeEdges(g, IntFactory.constant(Boolean.FALSE)); }

    /** As above, with the filter of findNonTreeEdges. */
    public static EdgeList findTreeEdges(Graph g, DataProvider filter) {
        EdgeList tree = new EdgeList(g.edges());
        tree.removeAll(findNonTreeEdges(g, filter));
        return tree;
    }
}
