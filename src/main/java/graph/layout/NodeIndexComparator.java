package graph.layout;

/**
 * Orders edges by the in-layer position of their source nodes.
 */
class NodeIndexComparator extends IndexComparator {
  NodeIndexComparator(LayerAssignmentWrapper owner, int[] indices) {
    super(indices, true);
  }
}
