package layout.hierarchic.incremental;

import app.graph.Node2;
import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders nodes by the int stored at their index (their place in the layer order).
 */
final class NodeIndexComparator implements Comparator {
  private final int[] indexFromNode;

  NodeIndexComparator(int[] indexFromNode) {
    this.indexFromNode = indexFromNode;
  }

  public int compare(Object o1, Object o2) {
    return Arrays2.compare(indexFromNode[((Node2) o1).index()], indexFromNode[((Node2) o2).index()]);
  }
}
