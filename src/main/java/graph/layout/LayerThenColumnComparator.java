package graph.layout;

import app.graph.EdgeSet;

/**
 * Orders nodes by layer, then by a second int per node (the layered pass's variant of
 * LayerThenSizeComparator).
 */
class LayerThenColumnComparator extends LayerThenSizeComparator {
  LayerThenColumnComparator(LayeredLayout owner, EdgeSet layerMap, EdgeSet columnMap) {
    super(owner, layerMap, columnMap);
  }
}
