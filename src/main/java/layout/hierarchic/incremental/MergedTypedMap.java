package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.EdgeListMap;
import app.util.DataProviderAdapter;
import app.util.Factories;

/**
 * Typed value lookup with support for storage in the map; only
 * {@link TypedValue} results are returned.
 */
final class MergedTypedMap extends DataProviderAdapter {
  private EdgeListMap storedValues;
  private DataProvider fallback;

  private MergedTypedMap(DataProvider connectorMap) {
    fallback = connectorMap;
    storedValues = Factories.createMap();
  }

  public void put(Object key, TypedValue value) {
    storedValues.set(key, value);
  }

  public Object get(Object key) {
    // stored values take precedence over the wrapped data provider
    Object value = storedValues.get(key) != null ? storedValues.get(key)
        : fallback.get(key);
    // Results that are not TypedValue come only from the fallback, since put accepts only
    // TypedValue; such results yield null.
    if (value instanceof TypedValue) {
      return value;
    }
    return null;
  }

}
