/*
 * A NodeVisitor that appends every visited node to a list that the caller supplies and reads
 * afterwards.
 */
package app.graphtree;

import app.graph.Node2;
import app.graph.NodeList2;

class RemovalCollector
  implements NodeVisitor
{
  private final HierarchyManager manager;
  private final NodeList2 nodesToBeRemoved;

  RemovalCollector(HierarchyManager manager, NodeList2 nodesToBeRemoved)
  {
    this.manager = manager;
    this.nodesToBeRemoved = nodesToBeRemoved;
  }

  public void visit(Node2 node) {
    this.nodesToBeRemoved.add(node);
  }
}
