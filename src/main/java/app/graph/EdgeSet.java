package app.graph;

/** A map keyed by nodes (see Graph.createNodeMap()). */
public interface EdgeSet extends EdgeListMap {
    default void record(Object node, Object value) { set(node, value); }

    default void setIndex(Object node, int value) { setInt(node, value); }
}
