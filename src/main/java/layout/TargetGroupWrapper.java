package layout;

import app.graph.DataProvider;

/** {@link BendLayouter}'s wrapper of the TARGET_GROUPID_KEY (target edge groups) provider: only the chain edge at that end keeps the original's value. */
class TargetGroupWrapper extends ScopeWrapper {
    TargetGroupWrapper(BendLayouter layouter) {
        super(layouter);
    }

    DataProvider source() {
        return BendLayouter.getTargetCalculator(layouter);
    }

    Object map(Object key) {
        return endOwner(key, false);
    }
}
