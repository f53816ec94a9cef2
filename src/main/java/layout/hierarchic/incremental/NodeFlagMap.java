/*
 * Adapts the edge router's flag for each node to a boolean data provider keyed by node.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import app.util.DataProviderAdapter;

class NodeFlagMap extends DataProviderAdapter {
  private final EdgeRouter router;

  NodeFlagMap(EdgeRouter router) {
    this.router = router;
  }

  public boolean getBool(Object key) {
    return router.isFlagged((Node2) key);
  }

}
