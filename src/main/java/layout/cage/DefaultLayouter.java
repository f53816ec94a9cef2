package layout.cage;

import layout.LayoutGraph;
import layout.Layouter;

/** Default sub layouter of a CompositeLayouter: leaves every node where it is. */
class DefaultLayouter implements Layouter {
    @Override
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
    }
}
