/*
 * Runs an optional core layout and then a grouping sub-layout on the same graph. The sub-layout
 * holds the inner layouter and the bounds calculator, and the accessors here delegate to it. The
 * no-argument constructor installs a DefaultLayouter as the inner layouter.
 */
package layout.cage;

import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.BoundsCalculator;
import app.layout.group.SubLayout;

public class CompositeLayouter
extends LayoutBase {
    private SubLayout sub = new SubLayout();
    private Layouter layouter;

    public CompositeLayouter() {
        this(new DefaultLayouter());
    }

    public CompositeLayouter(Layouter layouter) {
        this.setLayouter(layouter);
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        // Needs a graph, a core that is absent or accepts the graph, and an inner layouter that is
        // not null.
        return graph != null && (this.getLayout() == null || this.getLayout().canLayout(graph)) && this.getLayouter() != null;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        Layouter layout = this.getLayout();
        if (layout != null) {
            layout.doLayout(graph);
        }
        // The sub-layout always runs, and it runs after the core, on the positions the core
        // produced.
        this.sub.doLayout(graph);
    }

    public BoundsCalculator getBounds() {
        return this.sub.getBoundsCalculator();
    }

    public void setBounds(BoundsCalculator bounds) {
        this.sub.setBoundsCalculator(bounds);
    }

    public Layouter getLayouter() {
        return this.sub.getLayouter();
    }

    public void setLayouter(Layouter layouter) {
        this.sub.setLayouter(layouter);
    }
}
