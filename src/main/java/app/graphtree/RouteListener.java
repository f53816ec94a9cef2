/*
 * Callback taking an edge, its incoming flag, a node and a group.
 */
package app.graphtree;

public interface RouteListener {

    public void routeEdge(app.graph.Edge edge, boolean incoming, app.graph.Node2 node, app.graph.Node2 group);
}
