package layout;

/**
 * A layout stage: a layouter wrapping a core layouter. Implementors override one getter and one
 * setter; the other names delegate.
 */
public interface Container extends Layouter {
    default Layouter getLayout() { return getLayouter(); }

    default Layouter getLayouter() { return getLayout(); }

    default Layouter getCoreLayouter() { return getLayout(); }

    default void setLayout(Layouter core) { setLayouter(core); }

    default void setLayouter(Layouter core) { setLayout(core); }

    default void setCoreLayouter(Layouter core) { setLayout(core); }

    /** Whether the core can lay out the graph (true without a core). */
    default boolean canLayoutCore(LayoutGraph graph) {
        Layouter core = getLayout();
        return core == null || core.canLayout(graph);
    }

    /** Runs the core on the graph, if there is one. */
    default void doLayoutCore(LayoutGraph graph) {
        Layouter core = getLayout();
        if (core != null) {
            core.doLayout(graph);
        }
    }

    default void layoutCore(LayoutGraph graph) { doLayoutCore(graph); }
}
