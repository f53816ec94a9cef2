package app.layout.node;

import app.graph.Edge;
import app.graph.EdgeSet;
import app.util.DataProviderAdapter;

/** Edge filter: true for the edges neither of whose ends is marked in the given node map. */
class EdgeSetPredicate extends DataProviderAdapter {
  private final EdgeSet eliminated;

  EdgeSetPredicate(final EdgeSet eliminated) {
    this.eliminated = eliminated;
  }

  public boolean getBool(final Object edge) {
    final Edge e = (Edge) edge;
    return eliminated.get(e.source()) == null && eliminated.get(e.target()) == null;
  }
}
