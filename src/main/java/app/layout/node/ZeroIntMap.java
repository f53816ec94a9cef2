package app.layout.node;

import app.util.DataProviderAdapter;

final class ZeroIntMap extends DataProviderAdapter {

  /** The owner argument (a {@link TreeLayouter}, may be null) is not needed by the map. */
  ZeroIntMap(final TreeLayouter owner) {
  }

  public int getInt(final Object key) {
    // Every key maps to 0, whatever the key is.
    return 0;
  }

}
