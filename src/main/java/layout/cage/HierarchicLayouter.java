package layout.cage;

import app.algo.NodeOrders;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeList2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import layout.Disposer;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Plain layered layouter: every edge points to a lower layer where the graph allows it (longest
 * path over a depth-first order, so back edges of cycles are ignored), a node's layer is at least
 * its LEVEL_KEY value, layers are rows from the top and nodes sit left to right in each row.
 */
public class HierarchicLayouter implements Layouter {
    /** Data-provider key of the minimum layer (int) of each node. */
    public static final Object LEVEL_KEY = "layout.cage.HierarchicLayouter.LEVEL_KEY";

    private boolean compact;
    private boolean edgeRouting;
    private boolean reduceCrossings;
    private double nodeSpacing = 0.5;
    private double layerDistance = 0.5;
    private double minDistance = 10.0;
    private double edgeSpacing;
    private double gapX;
    private double gapY;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setEdgeRouting(boolean edgeRouting) {
        this.edgeRouting = edgeRouting;
    }

    public void setReduceCrossings(boolean reduceCrossings) {
        this.reduceCrossings = reduceCrossings;
    }

    /** Gap between nodes of a layer, as a share of the widest node. */
    public void setNodeSpacing(double nodeSpacing) {
        this.nodeSpacing = nodeSpacing;
    }

    public void setSpacing(double spacing) {
        setNodeSpacing(spacing);
    }

    /** Gap between layers, as a share of the highest node. */
    public void setLayerDistance(double layerDistance) {
        this.layerDistance = layerDistance;
    }

    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    /** Extra gap per edge leaving a node. */
    public void setEdgeSpacing(double edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    /** Derives the gaps from the settings (doLayout does it too). */
    public void prepare() {
        this.gapX = this.minDistance;
        this.gapY = this.minDistance;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        prepare();
        // Reverse depth-first finishing order: a topological order when acyclic.
        NodeList2 finished = NodeOrders.completionOrder(graph);
        finished.reverse();
        Node2[] order = finished.toArray();
        Map<Node2, Integer> pos = new HashMap<>();
        for (int i = 0; i < order.length; i++) pos.put(order[i], i);
        DataProvider levels = graph.getDataProvider(LEVEL_KEY);
        int[] layer = new int[order.length];
        List<List<Node2>> layers = new ArrayList<>();
        double maxW = 0, maxH = 0;
        for (int i = 0; i < order.length; i++) {
            Node2 n = order[i];
            int l = levels == null ? 0 : Math.max(0, levels.getInt(n));
            for (EdgeCursor c = n.inEdges(); c.ok(); c.next()) {
                Integer p = pos.get(c.edge().source());
                if (p < i) l = Math.max(l, layer[p] + 1);
            }
            layer[i] = l;
            while (layers.size() <= l) layers.add(new ArrayList<>());
            layers.get(l).add(n);
            maxW = Math.max(maxW, graph.getWidth(n) + this.edgeSpacing * n.outDegree());
            maxH = Math.max(maxH, graph.getHeight(n));
        }
        double stepX = maxW + this.gapX + this.nodeSpacing * maxW;
        double stepY = maxH + this.gapY + this.layerDistance * maxH;
        int widest = 0;
        for (List<Node2> row : layers) widest = Math.max(widest, row.size());
        Map<Node2, Double> x = new HashMap<>();
        for (int l = 0; l < layers.size(); l++) {
            List<Node2> row = layers.get(l);
            if (this.reduceCrossings && l > 0) {
                row.sort((a, b) -> Double.compare(barycenter(a, x), barycenter(b, x)));
            }
            double shift = this.compact ? 0 : (widest - row.size()) * stepX / 2;
            for (int i = 0; i < row.size(); i++) {
                x.put(row.get(i), shift + i * stepX);
                graph.setCenter(row.get(i), shift + i * stepX, l * stepY);
            }
        }
        if (this.edgeRouting) Disposer.resetPaths(graph);
    }

    /** Mean x of the node's already placed predecessors (0 if none). */
    private static double barycenter(Node2 n, Map<Node2, Double> x) {
        double sum = 0;
        int count = 0;
        for (EdgeCursor c = n.inEdges(); c.ok(); c.next()) {
            Double v = x.get(c.edge().source());
            if (v != null) {
                sum += v;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }
}
