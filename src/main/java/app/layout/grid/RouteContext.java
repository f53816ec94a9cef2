package app.layout.grid;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Graph;
import layout.LayoutGraph;

/**
 * Context and settings of the polyline router: the graph, the snapping grid, the spacing, the
 * routing mode and the cost models (per edge under {@link #DESCRIPTOR_KEY}, else the default).
 */
public class RouteContext {
    static final Object DESCRIPTOR_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";

    private final LayoutGraph graph;
    private final Grid grid;
    private final double spacing;
    private final EdgeCostModel defaultModel = new EdgeCostModel(10, 10);
    private byte mode;

    RouteContext(LayoutGraph graph, Grid grid, double spacing) {
        this.graph = graph;
        this.grid = grid;
        this.spacing = spacing;
    }

    LayoutGraph graph() { return graph; }

    RouteContext settings() { return this; }

    Grid grid() { return grid; }

    double spacing() { return spacing; }

    /** The routing mode of the settings. */
    public void setMode(byte mode) { this.mode = mode; }

    EdgeCostModel defaultCostModel() { return defaultModel; }

    EdgeCostModel costs() { return defaultModel; }

    EdgeCostModel costModel(Edge edge) {
        DataProvider dp = graph.getDataProvider(DESCRIPTOR_KEY);
        Object model = dp == null ? null : dp.get(edge);
        return model instanceof EdgeCostModel ? (EdgeCostModel) model : defaultModel;
    }

    /** Self loops and edges of another graph are not routed. */
    boolean isIgnored(Edge edge, Graph g) {
        return edge.isSelfLoop() || edge.getGraph() != g;
    }
}
