package app.graphtree;

public interface RouteListener {

    /**
     * Receives one edge together with its node and group; incoming gives the edge's direction at
     * that node.
     */
    public void routeEdge(app.base.Edge edge, boolean incoming, app.base.Node2 node, app.base.Node2 group);
}
