package layout.hierarchic.incremental;

import app.graph.EdgeSet;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders nodes in ascending order of the int that the node map holds for each (LayerCompactor:
 * the node order recorded before compaction).
 */
class ChangeRecorder implements Comparator {
  private final EdgeSet order;

  ChangeRecorder(LayerCompactor compactor, EdgeSet order) {
    this.order = order;
  }

  public int compare(Object a, Object b) {
    return Arrays2.compare(order.getInt(a), order.getInt(b));
  }
}
