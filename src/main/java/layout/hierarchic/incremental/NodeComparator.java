/*
 * Orders nodes by comparing the order values the layout graph reports for each one, with the
 * comparison itself delegated to a shared array helper.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import java.util.Comparator;
import layout.LayoutGraph;
import app.util.Arrays2;

class NodeComparator implements Comparator {

  private final LayoutGraph graph;
  private final FolderLayouter folderLayouter;

  NodeComparator(FolderLayouter folderLayouter, LayoutGraph graph) {
    this.folderLayouter = folderLayouter;
    this.graph = graph;
  }

  public int compare(Object o1, Object o2) {
    // Both arguments must be nodes, because any other object fails the cast.
    return Arrays2.compare(graph.orderOf((Node2) o1), graph.orderOf((Node2) o2));
  }
}
