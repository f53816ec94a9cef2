package app.algo;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Graph;
import java.util.Arrays;
import java.util.Comparator;

/** Minimum spanning forest (Kruskal; edges taken undirected). */
public final class SpanningTrees {
    private SpanningTrees() {}

    /** The edges of a minimum spanning forest for the edge weights (getDouble). */
    public static EdgeList minimum(Graph g, DataProvider weight) { return minimum(g, weight, false); }

    /** As above; with oneInEdge an edge enters only if no forest edge enters its target yet. */
    public static EdgeList minimum(Graph g, DataProvider weight, boolean oneInEdge) {
        Edge[] edges = g.getEdgeArray();
        Arrays.sort(edges, Comparator.comparingDouble(weight::getDouble));
        int[] parent = new int[g.nodeCount()];
        for (int i = 0; i < parent.length; i++) parent[i] = i;
        boolean[] entered = new boolean[g.nodeCount()];
        EdgeList tree = new EdgeList();
        for (Edge e : edges) {
            int a = root(parent, e.source().index()), b = root(parent, e.target().index());
            if (a != b && !(oneInEdge && entered[e.target().index()])) {
                parent[a] = b;
                entered[e.target().index()] = true;
                tree.add(e);
            }
        }
        return tree;
    }

    private static int root(int[] parent, int i) {
        while (parent[i] != i) i = parent[i] = parent[parent[i]];
        return i;
    }
}
