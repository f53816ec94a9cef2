package app.layout.node;

import app.graph.Edge;
import app.graph.EdgeListMap;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.Factories;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Tree layouter: lays out each tree of a forest bottom-up, every node by the {@link NodeLayouter}
 * placer (children already laid out), then writes the edge routes and puts the trees side by side,
 * the minimal node distance apart.
 */
public class Router implements Layouter {
  /** The graph being laid out. */
  protected LayoutGraph layoutGraph;
  private final NodeLayouter placer;
  private EdgeListMap ownShapes, subtreeShapes, hints;
  private boolean enabled = true;

  public Router() {
    this(new SpacedLayouter());
  }

  public Router(final NodeLayouter placer) {
    this.placer = placer;
  }

  /** Routes are written only while enabled. */
  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public double getMinimalNodeDistance() {
    return 20;
  }

  public double getMinimalEdgeDistance() {
    return 10;
  }

  public double getMinimalLayerDistance() {
    return 40;
  }

  /** Every node has at most one incoming edge. */
  public boolean canLayout(final LayoutGraph graph) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() > 1) {
        return false;
      }
    }
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    layoutGraph = graph;
    ownShapes = Factories.createEdgeListMap();
    subtreeShapes = Factories.createEdgeListMap();
    hints = Factories.createEdgeListMap();
    double x = 0;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (nc.node().inDegree() == 0) {
        final Chain tree = computeShapeExcludingSelf(nc.node());
        tree.move(x - tree.getMinX(), -tree.getMinY());
        if (enabled) {
          tree.commit();
        }
        x = tree.getMaxX() + getMinimalNodeDistance();
      }
    }
    ownShapes = subtreeShapes = hints = null;
  }

  /** The shape of the node alone. */
  protected Chain computeNodeShape(final Node2 node) {
    return new Chain(layoutGraph, node);
  }

  /** The shape of the node's subtree, laid out by the placer below the node. */
  protected Chain computeShapeExcludingSelf(final Node2 node) {
    placer.assignPositions(node, hints);
    if (placer instanceof SpacedLayouter) {
      node.sortOutEdges(((SpacedLayouter) placer).getComparator());
    }
    for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      final Node2 child = e.target();
      subtreeShapes.set(child, computeShapeExcludingSelf(child));
    }
    ownShapes.set(node, computeNodeShape(node));
    final byte hint = hints.get(node) == null ? NodeLayouter.NORMAL : (byte) hints.getInt(node);
    return placer.layout(ownShapes, subtreeShapes, layoutGraph, node, hint);
  }

  /** The edge the node is aligned with: its only child edge, or null. */
  public static Edge findLastEdge(final Node2 node, final LayoutGraph graph) {
    return node.outDegree() == 1 ? node.firstOutEdge() : null;
  }
}
