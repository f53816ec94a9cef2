package layout.hierarchic.incremental;

import app.graph.EdgeChain;
import app.graph.Node2;
import app.graph.NodeList2;
import layout.grid.Row;

/**
 * One layer: its index, its nodes in order and the partition row it belongs to. Implementations name some methods differently; each pair of
 * defaults below delegates to the other, so an implementation overrides one of each.
 */
public interface LayerNode {
  int getIndex();

  default NodeList2 getMembers() { return getNodes(); }

  default NodeList2 getNodes() { return getMembers(); }

  default NodeList2 nodes() { return getMembers(); }

  default NodeList2 getNodeList() { return getMembers(); }

  default NodeList2 getEdgeSet() { return getMembers(); }

  default void addNode(Node2 node) { insertNode(node); }

  default void insertNode(Node2 node) { addNode(node); }

  default void add(Node2 node) { addNode(node); }

  /** Puts the nodes into the order of <code>order</code>, which holds exactly this layer's nodes. */
  default void renumber(EdgeChain order) { reorderNodes(order); }

  default void reorderNodes(EdgeChain order) { renumber(order); }

  default void setEdgeChain(EdgeChain order) { renumber(order); }

  default Row getPayload() { return getStyle(); }

  default Row getStyle() { return getPayload(); }

  default Row getRow() { return getPayload(); }
}
