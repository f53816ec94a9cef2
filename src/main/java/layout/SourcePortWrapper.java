package layout;

import app.graph.DataProvider;

/** {@link BendLayouter}'s wrapper of the SPC_KEY (source port constraints) provider: only the chain edge at that end keeps the original's value. */
class SourcePortWrapper extends ScopeWrapper {
    SourcePortWrapper(BendLayouter layouter) {
        super(layouter);
    }

    DataProvider source() {
        return BendLayouter.getSourcePort(layouter);
    }

    Object map(Object key) {
        return endOwner(key, true);
    }
}
