package graph.layout;

import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Orders edges by the in-layer position of their source nodes.
 */
class NodeIndexComparator implements Comparator {
  private final int[] indices;

  NodeIndexComparator(LayerAssignmentWrapper owner, int[] indices) {
    this.indices = indices;
  }

  public int compare(Object e1, Object e2) {
    return Arrays2.compare(indices[((Edge) e1).source().index()], indices[((Edge) e2).source().index()]);
  }
}
