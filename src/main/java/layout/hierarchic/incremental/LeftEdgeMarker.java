package layout.hierarchic.incremental;

import app.graph.BoolMap;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders in-edges in ascending order of the int that the edge map holds for each (LayerCompactor:
 * the in-edge order recorded before compaction).
 */
class LeftEdgeMarker implements Comparator {
  private final BoolMap order;

  LeftEdgeMarker(LayerCompactor compactor, BoolMap order) {
    this.order = order;
  }

  public int compare(Object a, Object b) {
    return Arrays2.compare(order.getInt(a), order.getInt(b));
  }
}
