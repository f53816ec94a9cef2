package app.util;

import app.graph.DataProvider;

/** Static data provider factories: a constant value for every key, or a read-only view of a provider. */
public final class IntFactory {
    private IntFactory() {}

    /** Provider giving value for every key (getInt/getDouble for numbers, getBool for Boolean.TRUE). */
    public static DataProvider constant(Object value) {
        return new DataProviderAdapter() {
            public Object get(Object key) { return value; }
            public int getInt(Object key) { return ((Number) value).intValue(); }
            public double getDouble(Object key) { return ((Number) value).doubleValue(); }
            public boolean getBool(Object key) { return Boolean.TRUE.equals(value); }
        };
    }

    public static DataProvider of(Object value) { return constant(value); }
    public static DataProvider create(Object value) { return constant(value); }
    public static DataProvider wrap(Object value) { return constant(value); }

    /** Read-only view of dp. */
    public static DataProvider wrap(DataProvider dp) {
        return new DataProviderAdapter() {
            public Object get(Object key) { return dp.get(key); }
            public int getInt(Object key) { return dp.getInt(key); }
            public double getDouble(Object key) { return dp.getDouble(key); }
            public boolean getBool(Object key) { return dp.getBool(key); }
        };
    }

    /** Negation of dp: getBool is true for the keys dp marks false (OrthogonalLayouter selects the edges not routed yet). */
    public static DataProvider create(DataProvider dp) {
        return new DataProviderAdapter() {
            public Object get(Object key) { return Boolean.valueOf(getBool(key)); }
            public boolean getBool(Object key) { return !dp.getBool(key); }
        };
    }
}
