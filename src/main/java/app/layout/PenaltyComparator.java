/*
 * Orders edges at one node by a penalty built from their constraint at that node. A strong
 * constraint adds -8, and a side of 1, 2, 4 or 8 adds -4, so more constrained edges sort first.
 * setNode lets one comparator be reused for another node.
 */
package app.layout;

import app.graph.Edge;
import app.graph.Node2;
import layout.Anchor;
import layout.LayoutGraph;

import java.util.Comparator;

class PenaltyComparator implements Comparator {
  private static final int FIXED_PENALTY = -8;
  private static final int PARTIAL_PENALTY = -4;
  private static final int NO_PENALTY = 0;

  private LayoutGraph context;
  private Node2 node;

  public PenaltyComparator(LayoutGraph context, Node2 node) {
    this.context = context;
    this.node = node;
  }

  public int compare(Object o1, Object o2) {
    int p1 = 0, p2 = 0;
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;
    boolean isSource;

    // constraint of each edge at the compared node
    Anchor ec1;
    // Whether the node is the edge's source picks which end's constraint applies; for a self-loop
    // the source end is used.
    if (isSource = node == e1.source()) {
      ec1 = Anchor.sourceConstraint(context, e1);
    } else {
      ec1 = Anchor.targetConstraint(context, e1);
    }

    Anchor ec2;
    if (isSource = node == e2.source()) {
      ec2 = Anchor.sourceConstraint(context, e2);
    } else {
      ec2 = Anchor.targetConstraint(context, e2);
    }

    // Example: a strong constraint on side 2 gives -8 + -4 = -12 and sorts before a weak one on
    // side 2 at -4.
    p1 += (ec1 != null && ec1.isStrong() ? FIXED_PENALTY : NO_PENALTY) + penaltyOf(ec1);
    p2 += (ec2 != null && ec2.isStrong() ? FIXED_PENALTY : NO_PENALTY) + penaltyOf(ec2);

    if (p1 < p2) {
      return -1;
    } else if (p1 > p2) {
      return 1;
    } else {
      return 0;
    }
  }

  private int penaltyOf(final Anchor ec) {
    int penalty = 0;
    if (ec != null) {
      switch (ec.getSide()) {
        case 1:
        case 2:
        case 4:
        case 8:
          penalty += PARTIAL_PENALTY;
          break;
        default:
          // no penalty: 0
      }
    }
    return penalty;
  }

  public void setNode(final Node2 node) {
    this.node = node;
  }
}
