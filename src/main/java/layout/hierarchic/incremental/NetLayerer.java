package layout.hierarchic.incremental;

import app.graph.Node2;

/**
 * Owner of the node placer's helpers: the layer mapping and the minimum distance between nodes.
 * Two dummy nodes (node type 1) keep the edge distance, other pairs the node distance.
 */
final class NetLayerer {
  static final double NODE_DISTANCE = 10;
  static final double EDGE_DISTANCE = 5;

  private final LayerNodeMapping mapping;
  private final double minimumDistance;

  NetLayerer(LayerNodeMapping mapping, double minimumDistance) {
    this.mapping = mapping;
    this.minimumDistance = minimumDistance;
  }

  static LayerNodeMapping mappingOf(NetLayerer owner) {
    return owner.mapping;
  }

  static double minimumDistanceOf(NetLayerer owner) {
    return owner.minimumDistance;
  }

  static double nodeDistance(Node2 n1, Node2 n2, LayerNodeMapping mapping) {
    boolean dummies = mapping.getNodeInfo(n1).getPosition() == 1 && mapping.getNodeInfo(n2).getPosition() == 1;
    return dummies ? EDGE_DISTANCE : NODE_DISTANCE;
  }
}
