package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders edges by the byte stored at their index, ascending; key -2 (unset) sorts after every
 * other key.
 */
final class ByteSideComparator implements Comparator {
  private final byte[] keys;

  ByteSideComparator(byte[] keys) {
    this.keys = keys;
  }

  public int compare(Object o1, Object o2) {
    byte k1 = keys[((Edge) o1).index()];
    byte k2 = keys[((Edge) o2).index()];
    if (k1 == -2 || k2 == -2) {
      return k1 == k2 ? 0 : k1 == -2 ? 1 : -1;
    }
    return Arrays2.compare(k1, k2);
  }
}
