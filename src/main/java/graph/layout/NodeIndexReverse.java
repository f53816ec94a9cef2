package graph.layout;

import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Orders edges by the in-layer position of their target nodes.
 */
class NodeIndexReverse implements Comparator {
  private final int[] indices;

  NodeIndexReverse(LayerAssignmentWrapper owner, int[] indices) {
    this.indices = indices;
  }

  public int compare(Object e1, Object e2) {
    return Arrays2.compare(indices[((Edge) e1).target().index()], indices[((Edge) e2).target().index()]);
  }
}
