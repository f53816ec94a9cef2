package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Node ids while LayerCompactor builds its constraints: the id from the original provider, the
 * node itself where there is none.
 */
class GroupIdProvider extends DataProviderAdapter {
  private final DataProvider nodeIds;

  GroupIdProvider(LayerCompactor compactor, DataProvider nodeIds) {
    this.nodeIds = nodeIds;
  }

  public Object get(Object node) {
    Object id = nodeIds == null ? null : nodeIds.get(node);
    return id != null ? id : node;
  }
}
