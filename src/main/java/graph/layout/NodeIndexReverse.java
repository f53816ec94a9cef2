package graph.layout;

/**
 * Orders edges by the in-layer position of their target nodes.
 */
class NodeIndexReverse extends IndexComparator {
  NodeIndexReverse(LayerAssignmentWrapper owner, int[] indices) {
    super(indices, false);
  }
}
