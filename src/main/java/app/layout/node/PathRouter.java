package app.layout.node;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import layout.LayoutGraph;

/**
 * Routes the selected edges orthogonally: from the source center horizontally to the target's
 * center x, then vertically (one bend, none when the centers share an axis).
 */
public class PathRouter {
  /** Key of the routing settings installed while the router runs. */
  public static final Object ROUTE_KEY = "app.layout.node.PathRouter.ROUTE_KEY";

  private BoolMap selection;

  public void setSelection(final BoolMap selection) {
    this.selection = selection;
  }

  public void doLayout(final LayoutGraph graph) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      final Edge e = ec.edge();
      if (selection != null && !selection.getBool(e) || e.isSelfLoop()) {
        continue;
      }
      graph.clearBends(e);
      final double sx = graph.getCenterX(e.source()), sy = graph.getCenterY(e.source());
      final double tx = graph.getCenterX(e.target()), ty = graph.getCenterY(e.target());
      if (sx != tx && sy != ty) {
        graph.getEdgeLayout(e).add(new Point(tx, sy));
      }
    }
  }
}
