/*
 * Gives each node half its height in its own layout graph; a node 40 high yields 20.
 */
package graph.layout;

import app.graph.Node2;
import layout.LayoutGraph;
import app.util.DataProviderAdapter;

public final class PositiveWeightFunction extends DataProviderAdapter {
  public double getDouble(Object dataHolder) {
    Node2 node = (Node2) dataHolder;
    LayoutGraph g = (LayoutGraph) node.getGraph();
    return 0.5d * g.getHeight(node);
  }
}
