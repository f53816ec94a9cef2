package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Target port constraints (PortKeys.TPC_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class TargetDescriptorListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    TargetDescriptorListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getSourcePortConstraints(planner) : EdgeLayoutPlanner.getTargetPortConstraints(planner);
        return dp == null ? null : dp.get(edge);
    }
}
