package layout;

import app.layout.group.SubLayout;

/**
 * A layouter whose core algorithm (canLayoutCore/doLayoutCore) runs inside a stage, by default the
 * grouping stage {@link SubLayout}. With stages disabled the core runs alone.
 */
public abstract class MultiStageLayouter implements Layouter {
    private final Container stage = new SubLayout();
    private boolean stagesEnabled = true;

    public abstract boolean canLayoutCore(LayoutGraph graph);

    public abstract void doLayoutCore(LayoutGraph graph);

    public Container getStage() {
        return stage;
    }

    public void setStagesEnabled(boolean enabled) {
        this.stagesEnabled = enabled;
    }

    public boolean canLayout(LayoutGraph graph) {
        return stagesEnabled ? withCore(stage).canLayout(graph) : canLayoutCore(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (stagesEnabled) {
            withCore(stage).doLayout(graph);
        } else {
            doLayoutCore(graph);
        }
    }

    private Container withCore(Container s) {
        s.setLayout(new Layouter() {
            public boolean canLayout(LayoutGraph g) { return canLayoutCore(g); }

            public void doLayout(LayoutGraph g) { doLayoutCore(g); }
        });
        return s;
    }
}
