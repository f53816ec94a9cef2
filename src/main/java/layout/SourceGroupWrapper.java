package layout;

import app.graph.DataProvider;

/** {@link BendLayouter}'s wrapper of the SOURCE_GROUPID_KEY (source edge groups) provider: only the chain edge at that end keeps the original's value. */
class SourceGroupWrapper extends ScopeWrapper {
    SourceGroupWrapper(BendLayouter layouter) {
        super(layouter);
    }

    DataProvider source() {
        return BendLayouter.getSourceCalculator(layouter);
    }

    Object map(Object key) {
        return endOwner(key, true);
    }
}
