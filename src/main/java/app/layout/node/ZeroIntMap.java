package app.layout.node;

import app.util.DataProviderAdapter;

final class ZeroIntMap extends DataProviderAdapter {

  public int getInt(final Object key) {
    // Every key maps to 0, whatever the key is.
    return 0;
  }

}
