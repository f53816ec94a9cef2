package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Edge;
import layout.LayoutGraph;

/**
 * Edges whose dummy nodes go into the swimlane of their own end: those for which the graph's
 * provider under {@link #KEY} answers true.
 */
final class LaneAssignment {
  static final Object KEY = "layout.hierarchic.incremental.LaneAssignment.KEY";

  private final DataProvider edges;

  private LaneAssignment(DataProvider edges) {
    this.edges = edges;
  }

  /** The assignment of the graph, or null when it has no provider under KEY. */
  static LaneAssignment of(LayoutGraph graph) {
    DataProvider dp = graph.getDataProvider(KEY);
    return dp == null ? null : new LaneAssignment(dp);
  }

  boolean contains(Edge edge) {
    return edges.getBool(edge);
  }
}
