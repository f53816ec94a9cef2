package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import java.util.HashSet;
import layout.LayoutGraph;

/**
 * Owner of FolderSideComparator and NodeComparator, and of the propagation of a placed x
 * position up a chain of dummy nodes.
 */
final class FolderLayouter {
  private FolderLayouter() {
  }

  /**
   * Marks <code>node</code> as placed, then moves the chain of one-in/one-out nodes above it
   * (along <code>hook</code> and their first in-edges) to x = <code>x</code>, stopping at a node
   * already placed.
   */
  static void propagate(LayoutGraph graph, HashSet placed, Node2 node, Edge hook, double x) {
    placed.add(node);
    for (Edge e = hook; e != null; ) {
      Node2 s = e.source();
      if (placed.contains(s) || s.inDegree() != 1 || s.outDegree() != 1) {
        return;
      }
      graph.setLocation(s, x - graph.getWidth(s) / 2, graph.getY(s));
      placed.add(s);
      e = s.firstInEdge();
    }
  }
}
