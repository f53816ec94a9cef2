/*
 * Anchors a box against one node at a fixed offset along the layer, giving both back through the
 * NodeAnchor accessors.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Anchor at a node, <code>positionAlong</code> along the layer.
 */
final class ProgressWrapper extends NodeAnchor {
  private final Node2 node;
  /**
   * Offset along the layer, kept exactly as passed in.
   */
  private final double positionAlong;

  ProgressWrapper(Node2 node, LayerNodeMapping mapping, LayoutGraph graph, double positionAlong, Object access) {
    this.node = node;
    this.positionAlong = positionAlong;
  }

  double getOffset() {
    return positionAlong;
  }

  Node2 getPoint() {
    return node;
  }
}
