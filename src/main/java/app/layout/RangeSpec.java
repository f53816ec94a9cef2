package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.util.DataProviderAdapter;

/**
 * Edge selection that GroupNodeRouterStage registers under the router's marker key for the first
 * core run (sphere 2): the edges of the original sphere (type 2: marked under the marker key; 4:
 * at nodes marked under the selected-nodes key; else all), less the frame loops of the border nodes.
 */
class RangeSpec extends DataProviderAdapter {
    final byte type;
    final DataProvider old;
    final DataProvider bounds;
    final EdgeSet borders;

    RangeSpec(GroupNodeRouterStage stage, byte type, DataProvider old, DataProvider bounds, EdgeSet borders) {
        this.type = type;
        this.old = old;
        this.bounds = bounds;
        this.borders = borders;
    }

    public boolean getBool(Object key) {
        Edge e = (Edge) key;
        if (borders.getBool(e.source())) return false;
        return LayoutContext.inSphere(type, old, bounds, e);
    }
}
