package app.layout.grid;

import app.util.DataProviderAdapter;

/**
 * Source port group ids (PortKeys.SOURCE_GROUPID_KEY) while EdgeLayoutPlanner runs: the original value of the edge, read
 * from the other end's provider for an edge the planner reversed.
 */
class SourceHookListener extends DataProviderAdapter {
    private final EdgeLayoutPlanner planner;

    SourceHookListener(EdgeLayoutPlanner planner) {
        this.planner = planner;
    }

    public Object get(Object edge) {
        boolean reversed = EdgeLayoutPlanner.getReversedEdges(planner).getBool(edge);
        app.graph.DataProvider dp = reversed ? EdgeLayoutPlanner.getTargetGroupIds(planner) : EdgeLayoutPlanner.getSourceGroupIds(planner);
        return dp == null ? null : dp.get(edge);
    }
}
