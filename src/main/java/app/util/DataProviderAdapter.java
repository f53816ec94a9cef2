/*
 * Base for data providers that answer only some accessors: a subclass overrides those it supports,
 * and any other call throws UnsupportedOperationException. LayoutPoint overrides getBool alone
 * this way.
 */
package app.util;

import app.graph.DataProvider;

/** DataProvider whose methods throw UnsupportedOperationException unless overridden. */
public abstract class DataProviderAdapter implements DataProvider {
    public Object get(Object key) { throw new UnsupportedOperationException(); }
    public int getInt(Object key) { throw new UnsupportedOperationException(); }
    public double getDouble(Object key) { throw new UnsupportedOperationException(); }
    public boolean getBool(Object key) { throw new UnsupportedOperationException(); }
}
