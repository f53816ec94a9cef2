package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders edges by the int stored at their index, descending.
 */
final class ReverseIntOrderComparator implements Comparator {
  private final int[] offsets;

  ReverseIntOrderComparator(int[] offsets) {
    this.offsets = offsets;
  }

  public int compare(Object o1, Object o2) {
    return Arrays2.compare(offsets[((Edge) o2).index()], offsets[((Edge) o1).index()]);
  }
}
