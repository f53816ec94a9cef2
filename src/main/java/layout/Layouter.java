package layout;

/** A layouter: tells whether it can lay out a graph and lays it out. */
public interface Layouter {
    /** Data-provider key of the selected elements a layouter may restrict itself to. */
    Object SELECTION_KEY = "layout.Layouter.SELECTION_KEY";
    Object DEFAULT_SELECTION_KEY = SELECTION_KEY;
    /** Data-provider key of the element order (comparable values). */
    Object SEQUENCE_KEY = "layout.Layouter.SEQUENCE_KEY";
    /** Key value meaning "no key". */
    Object NO_KEY = "layout.Layouter.NO_KEY";

    boolean canLayout(LayoutGraph graph);

    void doLayout(LayoutGraph graph);
}
