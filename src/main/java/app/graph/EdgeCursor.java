package app.graph;

/** A cursor over edges. */
public interface EdgeCursor extends NodeIterator {
    Edge edge();

    @Override
    default Edge current() { return edge(); }
}
