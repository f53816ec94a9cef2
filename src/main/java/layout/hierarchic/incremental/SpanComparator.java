package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders the edges at one node: by their sources (node comparators), then by the edge
 * comparators of the source end and of the target end, then by their targets, then by edge index.
 * A context set with {@link #setContext} decides first. The reverse twin puts the target end first.
 */
class SpanComparator implements Comparator {
  private final Comparator startNodes;
  private final Comparator midNodes;
  private final Comparator[] edgeOrders;
  private ComparatorContext context;

  SpanComparator(int[] indexMap, Comparator startNodes, Comparator midNodes, Comparator a, Comparator b,
      Comparator c, Comparator d) {
    this.startNodes = startNodes;
    this.midNodes = midNodes;
    this.edgeOrders = new Comparator[] {a, b, c, d};
  }

  /** The comparison without context. */
  Comparator getBase() {
    return this::compareBase;
  }

  private int compareBase(Object o1, Object o2) {
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;
    int r = compareNodes(e1.source(), e2.source());
    for (int i = 0; i < edgeOrders.length && r == 0; i++) {
      r = edgeOrders[i].compare(e1, e2);
    }
    if (r == 0) {
      r = compareNodes(e1.target(), e2.target());
    }
    return r != 0 ? r : Arrays2.compare(e1.index(), e2.index());
  }

  private int compareNodes(Object n1, Object n2) {
    int r = startNodes.compare(n1, n2);
    return r != 0 ? r : midNodes.compare(n1, n2);
  }

  void setContext(ComparatorContext context) {
    this.context = context;
  }

  public int compare(Object o1, Object o2) {
    return context != null ? context.compare(o1, o2) : compareBase(o1, o2);
  }
}
