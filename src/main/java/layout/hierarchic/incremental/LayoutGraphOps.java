package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import layout.Anchor;

/**
 * The graph operations the stages of the layered layout use to add helper nodes and edges while
 * keeping the layers and the node/edge infos up to date.
 */
public interface LayoutGraphOps {
  /** Adds a node to <code>layer</code> that stands for the edges of bus group <code>groupId</code>. */
  Node2 createNode(LayerNode layer, Object groupId);

  /** Adds an edge between two helper nodes that carries the info of <code>original</code>. */
  Edge createLink(Node2 source, Node2 target, Edge original);

  /**
   * Adds an edge that stands for a part of <code>original</code>; the flags tell whether it starts
   * at the original's source and ends at its target.
   */
  Edge createEdge(Node2 source, Node2 target, Edge original, boolean atSource, boolean atTarget);

  /** Like createEdge, for a part that runs against the original's direction. */
  Edge createReversedEdge(Node2 source, Node2 target, Edge original, boolean atSource, boolean atTarget);

  /** Adds a dummy node for <code>edge</code> to <code>layer</code>, in the given swimlane. */
  Node2 createNodeOnEdgeWithPort(LayerNode layer, Edge edge, ArrowMapper lane);

  /** Sets the port constraint of one end of an edge. */
  void setEdgeEnd(Edge edge, boolean source, Anchor anchor);

  default void getEdgePortInfo(Edge edge, boolean source, Anchor anchor) { setEdgeEnd(edge, source, anchor); }

  default void set(Edge edge, boolean source, Anchor anchor) { setEdgeEnd(edge, source, anchor); }
}
