package layout.cage;

import layout.LayoutGraph;
import layout.Layouter;
import layout.Refreshable;

/** Runs a layouter on a graph; its target (refreshed by CompletionTask) shows the result. */
class Layering {
    private Layouter layouter;
    private Refreshable target;

    void doLayout(LayoutGraph graph) {
        this.layouter.doLayout(graph);
    }

    static Refreshable getTarget(Layering layering) {
        return layering.target;
    }
}
