package layout;

import app.graph.Edge;

/** {@link OrthogonalEdgeRouter}'s routed edge of an edge and whether it runs the other way. */
class EdgeEndpoints {
    private final Edge edge;
    private final boolean reversed;

    EdgeEndpoints(Edge edge, boolean reversed) {
        this.edge = edge;
        this.reversed = reversed;
    }

    static Edge edge(EdgeEndpoints x) { return x.edge; }

    static boolean isReversed(EdgeEndpoints x) { return x.reversed; }
}
