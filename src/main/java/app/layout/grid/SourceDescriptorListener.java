package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Source port constraints (PortKeys.SPC_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class SourceDescriptorListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    SourceDescriptorListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getTargetPortConstraints(planner) : EdgeLayoutPlanner.getSourcePortConstraints(planner);
        return dp == null ? null : dp.get(edge);
    }
}
