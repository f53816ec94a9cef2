package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Source port candidates (BendPoint.PORT_DESCRIPTOR_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class PortDescriptorListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    PortDescriptorListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getGroupDescriptors(planner) : EdgeLayoutPlanner.getPortDescriptors(planner);
        return dp == null ? null : dp.get(edge);
    }
}
