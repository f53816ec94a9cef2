/*
 * Orders edges by the position that indexes stores for one end node, looked up by node index. When
 * useTarget is set, the source node is used; otherwise the target node is used.
 */
package graph.layout;

import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

class IndexComparator implements Comparator {

  IndexComparator(int[] indices, boolean sortTargetNodes) {
    this.indexes = indices;
    this.useTarget = sortTargetNodes;
  }

  public int compare(Object e1, Object e2) {
    if (useTarget) {
      return Arrays2.compare(indexes[(((Edge)e1)).source().index()],
                            indexes[(((Edge)e2)).source().index()]);
    }
    else {
      return Arrays2.compare(indexes[(((Edge)e1)).target().index()],
                            indexes[(((Edge)e2)).target().index()]);
    }
  }

  boolean useTarget;
  int[] indexes;
}
