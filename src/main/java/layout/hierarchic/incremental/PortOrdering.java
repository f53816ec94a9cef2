package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Compares edges by their ports: by the port index of their sources, then by the port order.
 */
final class PortOrdering {
  private PortOrdering() {
  }

  static int comparePorts(Edge first, Edge second, Comparator portOrder, int[] portIndices, LayerNodeMapping mapping) {
    int c = Arrays2.compare(portIndices[first.source().index()], portIndices[second.source().index()]);
    return c != 0 ? c : portOrder.compare(first, second);
  }
}
