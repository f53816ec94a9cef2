package app.layout.node;

import app.util.DataProviderAdapter;

/**
 * Returns the key itself for the root key and delegates
 * every other lookup to the actual map.
 */
class PrimaryOrFallbackMap extends DataProviderAdapter {
  private final ClusterLayout clusterLayout;


  PrimaryOrFallbackMap(
      final ClusterLayout cl) {
    this.clusterLayout = cl;
  }

  public Object get(final Object key) {
    // The root is compared by identity and maps to itself; every other key goes to the listener.
    return key == ClusterLayout.getRoot(this.clusterLayout) ? key : ClusterLayout.getListener(this.clusterLayout).get(key);
  }
}
