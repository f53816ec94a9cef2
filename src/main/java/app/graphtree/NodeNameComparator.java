package app.graphtree;

import app.graph.Node2;
import app.table.GraphModel;

import java.util.Comparator;

/**
 * A <code>Comparator</code> that puts leaf nodes after the other nodes
 * and otherwise compares two nodes using their labels.
 */
class NodeNameComparator
  implements Comparator
{
  /**
   * The associated hierarchy.
   */
  HierarchyManager graph;

  NodeNameComparator(HierarchyManager graph)
  {
    this.graph = graph;
  }

  /**
   * Compares two nodes using their labels.
   * Both labels are taken from the graph of the first node.
   * @return
   * <ul>
   *  <li> A negative integer, zero, or a positive integer as this object is
   *  less than, equal to, or greater than the specified object,
   *  if the two nodes are both group nodes or both leaf nodes.
   *  </li>
   *  <li> A positive integer, if the first node is a leaf node and
   *  the second node is a group node.
   *  </li>
   *  <li> A negative integer, if the first node is a group node and
   *  the second node is a leaf node.
   *  </li>
   * </ul>
   *
   */
  public int compare(Object obj1, Object obj2)
  {
    Node2 node1 = (Node2)obj1;
    Node2 node2 = (Node2)obj2;

    // Despite their names, group1 and group2 are true for leaf nodes.
    boolean group1 = graph.isLeaf(node1);
    boolean group2 = graph.isLeaf(node2);

    if (group1 && !group2)
      return 1;
    if (!group1 && group2)
      return -1;

    // The first node's graph must be a GraphModel; its labels are used for both nodes.
    String label1 = ((GraphModel)node1.getGraph()).getLabelText(node1);
    String label2 = ((GraphModel)node1.getGraph()).getLabelText(node2);

    if (group1 == group2)
      return label1.compareTo(label2);

    return 0;
  }
}
