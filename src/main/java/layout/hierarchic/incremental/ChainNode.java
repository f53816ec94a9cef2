package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One link of a bus chain of EdgeChainRouter: the chain node that the edges of one group id
 * share in one layer, the links to the previous and next chain node, the edges still waiting to
 * be connected, and the segment that replaces each edge at this node.
 */
final class ChainNode {
  final Object groupId;
  final EdgeList edges = new EdgeList();
  Node2 node;
  Edge inLink;
  Edge outLink;
  ChainNode previous;
  ChainNode next;
  Collection pendingEdges = new ArrayList();
  Set pendingSet = new HashSet();
  final Map<Edge, Edge> segments = new HashMap<>();

  ChainNode(Object groupId) {
    this.groupId = groupId;
  }
}
