package layout.hierarchic.incremental;

import app.util.DataProviderAdapter;

/**
 * The objects by which LayerCompactor's layer constraints name nodes: each node names itself.
 */
class SequenceProvider extends DataProviderAdapter {
  SequenceProvider(LayerCompactor compactor) {
  }

  public Object get(Object node) {
    return node;
  }
}
