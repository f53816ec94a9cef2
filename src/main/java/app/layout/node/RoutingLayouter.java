package app.layout.node;

import app.graph.DataProvider;
import app.graph.EdgeListMap;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Wraps the placer of a node under a cluster: after the placer's layout, the edge into the subtree
 * is routed through the cluster with the bend at the alignment's ratio.
 */
class RoutingLayouter implements NodeLayouter {
  private final ClusterLayout clusters;
  private final NodeLayouter delegate;
  private final Alignment alignment;

  RoutingLayouter(final ClusterLayout clusters, final NodeLayouter delegate, final Alignment alignment) {
    this.clusters = clusters;
    this.delegate = delegate;
    this.alignment = alignment;
  }

  public void assignPositions(final Node2 node, final EdgeListMap map) {
    delegate.assignPositions(node, map);
  }

  public Chain layout(final DataProvider edgeChainLookup, final DataProvider nodeChainLookup,
      final LayoutGraph layoutGraph, final Node2 node, final byte positionHint) {
    final Chain chain = delegate.layout(edgeChainLookup, nodeChainLookup, layoutGraph, node, positionHint);
    if (clusters.hasGroupedParent(node)) {
      clusters.routeEdge(chain, positionHint, alignment.ratio, null, null, null);
    }
    return chain;
  }

  public RouterResult createRouter(final Router router, final LayoutGraph layoutGraph, final Node2 node) {
    return delegate.createRouter(router, layoutGraph, node);
  }
}
