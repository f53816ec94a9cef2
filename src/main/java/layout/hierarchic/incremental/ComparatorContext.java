package layout.hierarchic.incremental;

import app.graph.DataProvider;
import java.util.Comparator;

/**
 * Ordering context of a span comparator: edges for which the data provider holds comparable
 * values are ordered by them (reversed for the directions 1 and 3, which run against the layer
 * order); all others by the base comparator.
 */
final class ComparatorContext implements Comparator {
  private final DataProvider data;
  private final Comparator base;
  private final byte direction;

  ComparatorContext(DataProvider data, Comparator base, byte direction, double spacing) {
    this.data = data;
    this.base = base;
    this.direction = direction;
  }

  public int compare(Object o1, Object o2) {
    Object v1 = data == null ? null : data.get(o1);
    Object v2 = data == null ? null : data.get(o2);
    if (v1 instanceof Comparable && v2 instanceof Comparable) {
      int c = ((Comparable) v1).compareTo(v2);
      if (c != 0) {
        return direction % 2 == 1 ? -c : c;
      }
    }
    return base.compare(o1, o2);
  }
}
