package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Target port candidates (BendPoint.GROUP_DESCRIPTOR_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class GroupDescriptorListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    GroupDescriptorListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getPortDescriptors(planner) : EdgeLayoutPlanner.getGroupDescriptors(planner);
        return dp == null ? null : dp.get(edge);
    }
}
