package layout;

import app.graph.DataProvider;

/** {@link BendLayouter}'s wrapper of the TPC_KEY (target port constraints) provider: only the chain edge at that end keeps the original's value. */
class TargetPortWrapper extends ScopeWrapper {
    TargetPortWrapper(BendLayouter layouter) {
        super(layouter);
    }

    DataProvider source() {
        return BendLayouter.getTargetPort(layouter);
    }

    Object map(Object key) {
        return endOwner(key, false);
    }
}
