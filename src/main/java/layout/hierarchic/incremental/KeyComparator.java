/*
 * Orders edges by the byte key at each edge's index. Edges keyed -2 come before all others, and
 * the remaining edges are ordered by Arrays2.compare.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Comparator;
import app.util.Arrays2;

final class KeyComparator implements Comparator {
  final byte[] keys;

  KeyComparator(final byte[] keys) {
    this.keys = keys;
  }

  public int compare(final Object o1, final Object o2) {
    final Edge l1 = (Edge) o1;
    final Edge l2 = (Edge) o2;

    // The keys array must cover every compared edge index.
    final byte k1 = keys[l1.getIndex()];
    final byte k2 = keys[l2.getIndex()];

    // edges keyed -2 come first
    if (k1 == -2) {
      if (k2 == -2) {
        return 0;
      }
      return -1;

    } else if (k2 == -2) {
      return 1;
    }
    return Arrays2.compare(k1, k2);
  }
}
