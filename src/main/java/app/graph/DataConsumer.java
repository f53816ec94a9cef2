package app.graph;

/** Write access to values keyed by graph elements or other objects. */
public interface DataConsumer {
    void set(Object key, Object value);

    default void apply(Object key, Object value) { set(key, value); }

    void setInt(Object key, int value);

    void setDouble(Object key, double value);

    void setBool(Object key, boolean value);
}
