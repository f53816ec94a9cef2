package app.graph;

/** A map from arbitrary keys (nodes, edges, labels ...) to values, readable and writable. */
public interface EdgeListMap extends DataProvider, DataConsumer {
    default void put(Object key, Object value) { set(key, value); }
}
