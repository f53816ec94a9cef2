package layout.hierarchic.incremental;

import java.util.Comparator;

/**
 * The path comparator of the other direction: CompositeEdgeComparator built with the comparators
 * of the target end first.
 */
final class PathReverseComparator implements Comparator {
  private final Comparator delegate;

  PathReverseComparator(int[] portIndices, Comparator nodeOrder, Comparator pathOrder, Comparator portOrder,
      Comparator edgeOrder, Comparator bendOrder, Comparator tieBreaker, LayerNodeMapping mapping) {
    delegate = new CompositeEdgeComparator(portIndices, nodeOrder, pathOrder, portOrder, edgeOrder, bendOrder,
        tieBreaker, mapping);
  }

  public int compare(Object o1, Object o2) {
    return delegate.compare(o1, o2);
  }
}
