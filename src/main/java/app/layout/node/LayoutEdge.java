package app.layout.node;

import app.graph.BoolMap;
import app.graph.EdgeCursor;
import layout.LayoutGraph;
import layout.Layouter;

/** Straight-line router: removes the bends of the edges marked in {@link #edges} (all edges if null). */
public class LayoutEdge implements Layouter {
  /** The edges to route. */
  public BoolMap edges;

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (edges == null || edges.getBool(ec.edge())) {
        graph.clearBends(ec.edge());
      }
    }
  }
}
