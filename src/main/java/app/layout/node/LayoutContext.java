package app.layout.node;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import layout.EdgeBundler;
import layout.LayoutGraph;

/** Per-node helper of the tree placers: widens a subtree shape, routes the edge into the subtree. */
class LayoutContext {
  private final Node2 node;
  private final LayoutGraph graph;

  LayoutContext(final Node2 node, final LayoutGraph graph) {
    this.node = node;
    this.graph = graph;
  }

  /**
   * Widens the chain's box by the horizontal spacing (at least half the node and edge distances)
   * on each side and by the vertical spacing (at least half the layer distance) above and below.
   */
  void apply(final Chain chain, final byte mode, final double h, final double v, final double nodeDist,
      final double edgeDist, final double layerDist) {
    final double dx = Math.max(h, Math.max(nodeDist, edgeDist) / 2), dy = Math.max(v, layerDist / 2);
    chain.setBounds(chain.getMinX() - dx, chain.getMinY() - dy, chain.getMaxX() - chain.getMinX() + 2 * dx,
        chain.getMaxY() - chain.getMinY() + 2 * dy);
  }

  /**
   * Routes the edge from the node's parent into the node orthogonally, bending at the fraction
   * alpha of the way down; an edge not selected in the given map keeps its route.
   */
  void route(final Chain chain, final byte position, final double alpha, final EdgeBundler bundler,
      final boolean clear, final DataProvider incremental, final BoolMap selected) {
    final Edge e = node.firstInEdge();
    if (e == null || selected != null && !selected.getBool(e)) {
      return;
    }
    final Node2 parent = e.source();
    final double top = graph.getY(parent) + graph.getHeight(parent);
    final double y = top + alpha * (graph.getY(node) - top);
    if (clear) {
      graph.clearBends(e);
    }
    graph.getEdgeLayout(e).add(new Point(graph.getCenterX(parent), y));
    graph.getEdgeLayout(e).add(new Point(chain.getConnectorX(), y));
  }
}
