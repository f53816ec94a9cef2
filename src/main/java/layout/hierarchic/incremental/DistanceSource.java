package layout.hierarchic.incremental;

import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Minimum distance between two neighbouring nodes of a layer.
 */
interface DistanceSource {
  void prepare(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping);

  void cleanup(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping);

  double getDistance(LayoutGraph graph, LayerNode layer, LayerNodeMapping mapping, Node2 left, Node2 right);
}
