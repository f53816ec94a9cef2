package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Node2;

/**
 * Owner of RankComparator and FilteredCellLayerVisitor: node ranks by node index and the node
 * filter (all nodes without one).
 */
final class Trial {
  final double[] ranks;
  private final DataProvider filter;

  Trial(double[] ranks, DataProvider filter) {
    this.ranks = ranks;
    this.filter = filter;
  }

  static boolean accepts(Trial owner, Node2 node) {
    return owner.filter == null || owner.filter.getBool(node);
  }
}
