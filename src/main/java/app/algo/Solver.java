package app.algo;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Graph;
import java.util.Arrays;

/**
 * Integer ranking: ranks r with r(target) - r(source) >= minLength(e) for every edge e that minimize
 * the sum of weight(e) * (r(target) - r(source)). Solved through the dual, a flow f >= 0 with the node
 * balances of f = weight and the greatest sum of minLength * f (successive longest-gain paths); the
 * longest-path potentials of its residual graph are the ranks.
 */
public final class Solver {
    private Solver() {}

    private static final long NONE = Long.MIN_VALUE / 4;
    private static final int NO = Integer.MIN_VALUE;

    /** Stores the ranks (smallest 0) with setInt in rankOut; the graph must be acyclic. */
    public static void solve(Graph g, EdgeSet rankOut, DataProvider weight, DataProvider minLength) {
        Edge[] e = g.getEdgeArray();
        int n = g.nodeCount(), m = e.length;
        int[] s = new int[m], t = new int[m], pred = new int[n];
        long[] len = new long[m], f = new long[m], supply = new long[n], d = new long[n];
        for (int i = 0; i < m; i++) {
            s[i] = e[i].source().index();
            t[i] = e[i].target().index();
            len[i] = minLength.getInt(e[i]);
            supply[s[i]] += weight.getInt(e[i]);
            supply[t[i]] -= weight.getInt(e[i]);
        }
        while (true) {
            Arrays.fill(d, NONE);
            for (int v = 0; v < n; v++) if (supply[v] > 0) d[v] = 0;
            if (!longestPaths(n, m, s, t, len, f, d, pred)) throw new IllegalArgumentException("graph has a cycle");
            int sink = -1;
            for (int v = 0; v < n; v++) if (supply[v] < 0 && d[v] > NONE && (sink < 0 || d[v] > d[sink])) sink = v;
            if (sink < 0) break;
            long push = -supply[sink];
            int v = sink;
            for (; pred[v] != NO; v = tail(pred[v], s, t)) if (pred[v] < 0) push = Math.min(push, f[~pred[v]]);
            push = Math.min(push, supply[v]);
            supply[v] -= push;
            supply[sink] += push;
            for (v = sink; pred[v] != NO; v = tail(pred[v], s, t)) {
                if (pred[v] >= 0) f[pred[v]] += push; else f[~pred[v]] -= push;
            }
        }
        Arrays.fill(d, 0);
        longestPaths(n, m, s, t, len, f, d, pred);
        long min = Long.MAX_VALUE;
        for (long v : d) min = Math.min(min, v);
        for (app.graph.Node2 v : g.getNodeArray()) rankOut.setInt(v, (int) (d[v.index()] - min));
    }

    /** Tail of residual arc a: edge i forward (a = i, s to t) or backward (a = ~i, t to s). */
    private static int tail(int a, int[] s, int[] t) { return a >= 0 ? s[a] : t[~a]; }

    /**
     * Bellman-Ford longest paths (gain minLength forward, -minLength backward where f > 0) from the
     * nodes with d set; pred holds the arc into each node (NO for none). False if a positive cycle remains.
     */
    private static boolean longestPaths(int n, int m, int[] s, int[] t, long[] len, long[] f, long[] d, int[] pred) {
        Arrays.fill(pred, NO);
        for (int round = 0; round <= n; round++) {
            boolean changed = false;
            for (int i = 0; i < m; i++) {
                if (d[s[i]] > NONE && d[s[i]] + len[i] > d[t[i]]) { d[t[i]] = d[s[i]] + len[i]; pred[t[i]] = i; changed = true; }
                if (f[i] > 0 && d[t[i]] > NONE && d[t[i]] - len[i] > d[s[i]]) { d[s[i]] = d[t[i]] - len[i]; pred[s[i]] = ~i; changed = true; }
            }
            if (!changed) return true;
        }
        return false;
    }
}
