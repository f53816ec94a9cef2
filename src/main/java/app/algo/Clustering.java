package app.algo;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;

/** k-means clustering of node positions. */
public final class Clustering {
    private Clustering() {}

    /**
     * Puts each node (position: a Point in positions) into one of at most min(k, centers.length)
     * clusters, stored as 0-based numbers in clusterOut. Centers start at farthest-apart nodes and are
     * refined for at most iterations rounds; centers holds them afterwards. depth is not used by the
     * clustering itself.
     */
    public static void assign(Graph g, EdgeSet clusterOut, DataProvider positions, byte depth, int k,
                              int iterations, Point[] centers) {
        Node2[] nodes = g.getNodeArray();
        int n = nodes.length, m = Math.min(Math.min(k, centers.length), n);
        if (n == 0) return;
        Point[] p = new Point[n];
        for (int i = 0; i < n; i++) p[i] = (Point) positions.get(nodes[i]);
        centers[0] = p[0];
        for (int c = 1; c < m; c++) {
            int far = 0;
            double best = -1;
            for (int i = 0; i < n; i++) {
                double d = Double.MAX_VALUE;
                for (int j = 0; j < c; j++) d = Math.min(d, p[i].distance(centers[j]));
                if (d > best) { best = d; far = i; }
            }
            centers[c] = p[far];
        }
        int[] cl = new int[n];
        for (int round = 0; round < Math.max(1, iterations); round++) {
            boolean changed = false;
            for (int i = 0; i < n; i++) {
                int best = 0;
                for (int c = 1; c < m; c++) if (p[i].distance(centers[c]) < p[i].distance(centers[best])) best = c;
                changed |= best != cl[i] || round == 0;
                cl[i] = best;
            }
            if (!changed) break;
            double[] sx = new double[m], sy = new double[m];
            int[] cnt = new int[m];
            for (int i = 0; i < n; i++) { sx[cl[i]] += p[i].x; sy[cl[i]] += p[i].y; cnt[cl[i]]++; }
            for (int c = 0; c < m; c++) if (cnt[c] > 0) centers[c] = new Point(sx[c] / cnt[c], sy[c] / cnt[c]);
        }
        for (int i = 0; i < n; i++) clusterOut.setInt(nodes[i], cl[i]);
    }
}
