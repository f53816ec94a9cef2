package app.layout.node;

import app.graph.DataProvider;
import app.graph.Node2;
import app.util.DataProviderAdapter;

/**
 * Returns the cached shape of a node, otherwise the shape of the given provider.
 */
class NodeShapeLookup extends DataProviderAdapter {
  private final DataProvider md;
  private final ShapeHost host;

  NodeShapeLookup(
      final ShapeHost host1,
      final DataProvider md) {
    this.host = host1;
    this.md = md;
  }

  public Object get(final Object key) {
    // An entry in the host cluster layout's cache wins. Otherwise the provider is asked, and the
    // key must then be a Node2 or the cast throws.
    return ClusterLayout.getCache(ShapeHost.getClusterLayout(this.host)).containsKey(key)
        ? ClusterLayout.getCache(ShapeHost.getClusterLayout(this.host)).get(key)
        : this.md.get((Node2) key);
  }
}
