/*
 * Stores each value by key in a single HashMap and reads it back raw, as a number or as a boolean.
 * A typed getter returns 0 or false when the key is absent or holds another kind of value. Every
 * setter overwrites.
 */
package app.graph;

import java.util.HashMap;

/** The node and edge maps that Graph creates: values kept in a hash map by key. */
public final class HashedMap implements EdgeSet, BoolMap {
    final HashMap<Object, Object> values = new HashMap<>();

    public Object get(Object key) { return values.get(key); }

    public int getInt(Object key) {
        Object v = values.get(key);
        // Any Number converts, so an Integer stored by setInt reads back from getDouble as well,
        // for example 3 becomes 3.0.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(Object key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBool(Object key) { return Boolean.TRUE.equals(values.get(key)); }

    public void set(Object key, Object value) { values.put(key, value); }

    public void setInt(Object key, int value) { values.put(key, value); }

    public void setDouble(Object key, double value) { values.put(key, value); }

    public void setBool(Object key, boolean value) { values.put(key, value); }
}
