package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Edge;
import layout.LayoutGraph;

/**
 * Edges that must not be bundled into bus chains: those for which the graph's provider under
 * {@link #KEY} answers true.
 */
final class CrossingFilter {
  static final Object KEY = "layout.hierarchic.incremental.CrossingFilter.KEY";

  private final DataProvider excluded;

  private CrossingFilter(DataProvider excluded) {
    this.excluded = excluded;
  }

  /** The filter of the graph, or null when it has no provider under KEY. */
  static CrossingFilter forGraph(LayoutGraph graph) {
    DataProvider dp = graph.getDataProvider(KEY);
    return dp == null ? null : new CrossingFilter(dp);
  }

  boolean isEnabled() {
    return excluded != null;
  }

  boolean excludes(Edge edge) {
    return excluded.getBool(edge);
  }
}
