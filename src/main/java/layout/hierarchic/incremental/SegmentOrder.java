/*
 * Orders LayoutNodes by side first, then by per-side rules on width and height. Side 0 prefers
 * wider and shorter nodes and otherwise compares each node's height with the other's width. Side 1
 * puts nodes smaller in both dimensions first, while side 2 puts nodes larger in both first. Side
 * 3 prefers narrower and taller nodes. Cases 0 and 3 and any other side value can fall through to
 * a plain comparison of width, then height.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.util.Arrays2;
import app.util.ComparatorMarker;

class SegmentOrder implements Comparator, ComparatorMarker {

  private SegmentOrder() {
  }

  public int compare(final Object o1, final Object o2) {
    final LayoutNode n1 = (LayoutNode) o1;
    final LayoutNode n2 = (LayoutNode) o2;

    // nodes on different sides are ordered by side
    final byte p1ord = n1.getSide();
    final byte p2orq = n2.getSide();
    if (p1ord != p2orq) {
      return Arrays2.compare(p1ord, p2orq);
    }
    // Nodes with the same width and height on the same side are equal.
    if (n1.width == n2.width && n1.height == n2.height) {
      return 0;
    }

    switch (p1ord) {
      case 0 :
        if (n1.width > n2.width && n1.height < n2.height) {
          return -1;
        }
        if (n1.width < n2.width && n1.height > n2.height) {
          return 1;
        }

        // Neither node dominates here, so the decision compares each node's height with the
        // other's width.
        if (n1.height < n2.width && n2.height >= n1.width) {
          return -1;
        }
        if (n2.height < n1.width && n1.height >= n2.width) {
          return 1;
        }
        break;

      case 1 :
        if (n1.width < n2.width && n1.height < n2.height) {
          return -1;
        }
        // For side 1, a node at least as large in both dimensions sorts after the other.
        if (n1.width >= n2.width && n1.height >= n2.height) {
          return 1;
        }

        if (n1.width == n2.width) {
          return n1.height < n2.height ? -1 : 1;
        }
        if (n1.height == n2.height) {
          return n1.width < n2.width ? -1 : 1;
        }

        // For example, (5,3) against (4,6) matches no earlier rule on side 1 and returns -1, so
        // the wider node comes first.
        return n1.width >= n2.width ? -1 : 1;

      case 2 :
        if (n1.width > n2.width && n1.height > n2.height) {
          return -1;
        }
        if (n1.width <= n2.width && n1.height <= n2.height) {
          return 1;
        }

        if (n1.width == n2.width) {
          return n1.height > n2.height ? -1 : 1;
        }
        if (n1.height == n2.height) {
          return n1.width > n2.width ? -1 : 1;
        }

        // Side 2 mirrors side 1, so here the narrower node comes first.
        return n1.width <= n2.width ? -1 : 1;

      case 3 :
        if (n1.width < n2.width && n1.height > n2.height) {
          return -1;
        }
        if (n1.width > n2.width && n1.height < n2.height) {
          return 1;
        }

        // Side 3 puts a node after the other when its height is below the other's width.
        if (n1.height < n2.width) {
          return 1;
        }
        if (n2.height < n1.width) {
          return -1;
        }
        break;

      default :
        break;
    }

    // Reached only from cases 0, 3 and sides outside 0..3.
    int res = Arrays2.compare(n1.width, n2.width);
    if (res == 0) {
      res = Arrays2.compare(n1.height, n2.height);
      if (res == 0) {
        res = -Arrays2.compare(n1.width, n2.width);
      }
    }
    return res;
  }

  SegmentOrder(final SegmentOrderAccess access) {
    this();
  }
}
