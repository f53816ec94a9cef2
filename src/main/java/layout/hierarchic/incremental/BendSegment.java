package layout.hierarchic.incremental;

import app.graph.DataProvider;

/**
 * Owner of EdgeCostMap: knows the edges marked as constrained.
 */
final class BendSegment {
  private final DataProvider markedEdges;

  BendSegment(DataProvider markedEdges) {
    this.markedEdges = markedEdges;
  }

  static DataProvider markedEdgesOf(BendSegment owner) {
    return owner.markedEdges;
  }
}
