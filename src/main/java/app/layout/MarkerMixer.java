package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeSet;

/**
 * Edge selection of the routing rounds of GroupNodeRouterStage: like {@link RangeSpec}, but only
 * edges with an end at a group node (marked in group).
 */
class MarkerMixer extends RangeSpec {
    private final DataProvider group;

    MarkerMixer(GroupNodeRouterStage stage, byte type, DataProvider old, DataProvider bounds, EdgeSet borders, DataProvider group) {
        super(stage, type, old, bounds, borders);
        this.group = group;
    }

    public boolean getBool(Object key) {
        Edge e = (Edge) key;
        return (group.getBool(e.source()) || group.getBool(e.target())) && super.getBool(e);
    }
}
