package layout.hierarchic.incremental;

import java.util.Comparator;

/**
 * The span comparator of the other direction: built with the comparators of the target end first.
 */
final class ReverseSpanComparator extends SpanComparator {
  ReverseSpanComparator(int[] indexMap, Comparator startNodes, Comparator midNodes, Comparator a, Comparator b,
      Comparator c, Comparator d) {
    super(indexMap, startNodes, midNodes, a, b, c, d);
  }
}
