package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Comparator;

/**
 * Target-side twin of ChainedEdgeComparator: orders edges by their targets, edges at the same
 * target by the first, then the second edge comparator.
 */
final class ReversedNodeComparator implements Comparator {
  private final Comparator nodes;
  private final Comparator first;
  private final Comparator second;

  ReversedNodeComparator(int[] ranks, Comparator nodes, Comparator first, Comparator second) {
    this.nodes = nodes;
    this.first = first;
    this.second = second;
  }

  public int compare(Object o1, Object o2) {
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;
    if (e1.target() != e2.target()) {
      return nodes.compare(e1.target(), e2.target());
    }
    int r = first.compare(e1, e2);
    return r != 0 ? r : second.compare(e1, e2);
  }
}
