/*
 * Deletes edges implied by other paths: each non-loop edge is removed when a breadth-first search
 * from its source, ignoring only that edge, still reaches its target.
 */
package app.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.List;

/** Transitive reduction. */
public final class Transitivity {
    private Transitivity() {}

    /** Removes every edge (u,v) for which v is reachable from u without it (meant for acyclic graphs). */
    public static void reduce(Graph g) {
        // Iterating a copied edge array lets edges be removed mid-loop; of two parallel edges u->v
        // the first goes and the second stays, since its twin is gone by then.
        for (Edge e : g.getEdgeArray()) {
            if (!e.isSelfLoop() && reachable(g, e.source(), e.target(), e)) g.removeEdge(e);
        }
    }

    private static boolean reachable(Graph g, Node2 from, Node2 to, Edge skip) {
        boolean[] seen = new boolean[g.nodeCount()];
        List<Node2> queue = new ArrayList<>(List.of(from));
        seen[from.index()] = true;
        for (int i = 0; i < queue.size(); i++) {
            for (EdgeCursor c = queue.get(i).outEdges(); c.ok(); c.next()) {
                Node2 t = c.edge().target();
                if (c.edge() == skip || seen[t.index()]) continue;
                if (t == to) return true;
                seen[t.index()] = true;
                queue.add(t);
            }
        }
        return false;
    }
}
