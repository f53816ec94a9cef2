package app.graph;

/** Read access to values keyed by graph elements or other objects. */
public interface DataProvider {
    Object get(Object key);

    int getInt(Object key);

    double getDouble(Object key);

    boolean getBool(Object key);
}
