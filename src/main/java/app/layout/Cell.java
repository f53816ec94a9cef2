package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.util.DataProviderAdapter;

/**
 * Edge selection that GridLayout registers under the router's key while the router runs in
 * sphere 2: the edges of the original sphere (0 all, 2 marked in old, 4 at nodes marked in sel),
 * less the fence edges at the stage's dummy nodes.
 */
class Cell extends DataProviderAdapter {
    private final byte mode;
    private final DataProvider old;
    private final DataProvider sel;
    private final EdgeSet dummies;

    Cell(GridLayout stage, byte mode, DataProvider old, DataProvider sel, EdgeSet dummies) {
        this.mode = mode;
        this.old = old;
        this.sel = sel;
        this.dummies = dummies;
    }

    public boolean getBool(Object key) {
        Edge e = (Edge) key;
        if (dummies.getBool(e.source()) || dummies.getBool(e.target())) return false;
        return LayoutContext.inSphere(mode, old, sel, e);
    }
}
