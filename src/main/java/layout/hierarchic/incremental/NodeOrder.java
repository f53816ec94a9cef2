/*
 * Wraps a node so sorting orders nodes by the horizontal center of their layout rectangles. Ties
 * are broken by the stored index.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import layout.LayoutGraph;
import layout.Rect;
import app.util.Arrays2;

class NodeOrder implements Comparable {
  private final LayoutGraph layoutContext;
  private final Node2 node;
  private int index;

  public NodeOrder(final LayoutGraph layoutContext,
      final Node2 node, final int index) {
    this.layoutContext = layoutContext;
    this.node = node;
    this.index = index;
  }

  public int compareTo(final Object o2) {
    final NodeOrder order2 = (NodeOrder) o2;
    // A null node sorts before any real node, and two null nodes compare equal.
    if (node == null) {
      if (o2 != this && order2.node != null) {
        return -1;
      }
      return 0;
    }
    if (order2.node == null) {
      return 1;
    }

    // compare by horizontal center, then by index
    final Rect r1 = layoutContext.layoutOf(node);
    final Rect r2 = layoutContext.layoutOf(order2.node);
    // The center is x + width * 0.5. For example, x 10 and width 20 give 20.
    final int order = Arrays2.compare(
        r1.getX() + r1.getWidth() * 0.5,
        r2.getX() + r2.getWidth() * 0.5);
    if (order == 0) {
      return Arrays2.compare(index, order2.index);
    }
    return order;
  }
}
