package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Target port group ids (PortKeys.TARGET_GROUPID_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class TargetHookListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    TargetHookListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getSourceGroupIds(planner) : EdgeLayoutPlanner.getTargetGroupIds(planner);
        return dp == null ? null : dp.get(edge);
    }
}
