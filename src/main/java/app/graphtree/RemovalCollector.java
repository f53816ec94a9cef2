package app.graphtree;

import app.graph.Node;
import app.graph.NodeList;

/**
 * Appends each visited node to the caller's list, which the caller owns.
 */
class RemovalCollector
  implements NodeVisitor
{
  private final HierarchyManager manager;
  private final NodeList nodesToBeRemoved;

  RemovalCollector(HierarchyManager paramHierarchyManager, NodeList paramNodeList)
  {
    this.manager = paramHierarchyManager;
    this.nodesToBeRemoved = paramNodeList;
  }

  public void visit(Node paramNode) {
    this.nodesToBeRemoved.add(paramNode);
  }
}
