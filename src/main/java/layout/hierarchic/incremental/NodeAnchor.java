package layout.hierarchic.incremental;

import app.graph.Node2;

/**
 * Where a NodeBox is placed: against a node, at an offset along the layer.
 */
abstract class NodeAnchor {
  abstract double getOffset();

  abstract Node2 getPoint();
}
