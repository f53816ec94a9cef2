package app.layout;

import layout.LayoutGraph;
import layout.Layouter;

import java.util.List;

/** A pipeline of layouters run in order; its owner sets the run mode before a run. */
class Chain {
    private final List layouters;
    private byte mode;

    Chain(List layouters) {
        this.layouters = layouters;
    }

    static void setMode(Chain chain, byte mode) {
        chain.mode = mode;
    }

    static void runLayout(Chain chain, LayoutGraph graph) {
        for (int i = 0; i < chain.layouters.size(); i++) {
            ((Layouter) chain.layouters.get(i)).doLayout(graph);
        }
    }
}
