package app.graph;

/**
 * A cursor over a sequence: test, step, read the current element. The abstract names are those of
 * the first implementer (app.graphtree.ChildNodeCursor); the others delegate.
 */
public interface NodeIterator {
    /** True while the cursor stands on an element. */
    boolean hasNext();

    /** Steps to the next element. */
    void moveNext();

    /** Moves to the first element. */
    void resetOutEdges();

    Object currentObject();

    /** Number of elements in the sequence. */
    int getDegree();

    default boolean ok() { return hasNext(); }

    default boolean valid() { return hasNext(); }

    default boolean isValid() { return hasNext(); }

    default boolean hasMore() { return hasNext(); }

    default boolean hasCurrent() { return hasNext(); }

    default void next() { moveNext(); }

    default void advance() { moveNext(); }

    default void step() { moveNext(); }

    default Object current() { return currentObject(); }

    default int size() { return getDegree(); }

    default void toFirst() { resetOutEdges(); }

    default void rewind() { resetOutEdges(); }

    default void reset() { resetOutEdges(); }
}
