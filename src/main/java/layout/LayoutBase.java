/*
 * Base for layout stages that wrap an optional Layouter: doLayout2 and canLayout2 delegate to it,
 * and with none set they do nothing and report true.
 */
package layout;

public abstract class LayoutBase implements Container {
    private Layouter layout;

    public LayoutBase() {
        this(null);
    }

    public LayoutBase(Layouter handler) {
        this.layout = handler;
    }

    public void setLayout(Layouter handler) {
        this.layout = handler;
    }

    public Layouter getLayout() {
        return layout;
    }

    protected void doLayout2(LayoutGraph graph) {
        if (this.layout != null) {
            this.layout.doLayout(graph);
        }
    }

    protected boolean canLayout2(LayoutGraph graph) {
        if (this.layout != null) {
            return this.layout.canLayout(graph);
        }
        return true;
    }
}
