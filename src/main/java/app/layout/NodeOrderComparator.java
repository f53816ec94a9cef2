/*
 * Orders the edges at one fixed node by the distance stored for each edge's opposite node,
 * smallest first. Sorting with it lists neighbors from near to far.
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {

  private Node2 node;
  private DataProvider map;

  public NodeOrderComparator(Node2 node, DataProvider map) {
    this.node = node;
    this.map = map;
  }

  public int compare(Object o1, Object o2) {
    Edge e1 = (Edge) o1;
    Edge e2 = (Edge) o2;

    Node2 opposite1 = e1.opposite(node);
    Node2 opposite2 = e2.opposite(node);

    // Every opposite node needs a NodeInfo entry with a non-null value here.
    NodeInfo df1 = (NodeInfo) map.get(opposite1);
    NodeInfo df2 = (NodeInfo) map.get(opposite2);

    double dist1 = df1.getValue().distance;
    double dist2 = df2.getValue().distance;

    if (dist1 < dist2) {
      return -1;
    } else if (dist1 > dist2) {
      return 1;
    }
    return 0;
  }
}
