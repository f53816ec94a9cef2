package app.graphtree;

import app.graph.Node2;
import app.graph.NodeList2;

/**
 * Appends each visited node to the caller's list, which the caller owns.
 */
class RemovalCollector
  implements NodeVisitor
{
  private final HierarchyManager manager;
  private final NodeList2 nodesToBeRemoved;

  RemovalCollector(HierarchyManager paramHierarchyManager, NodeList2 paramNodeList)
  {
    this.manager = paramHierarchyManager;
    this.nodesToBeRemoved = paramNodeList;
  }

  public void visit(Node2 paramNode) {
    this.nodesToBeRemoved.add(paramNode);
  }
}
