package graph.layout;

import app.graph.DataProvider;
import app.graph.Node2;
import app.util.DataProviderAdapter;

/**
 * Distance to keep on one side of a node: the value of the replaced provider (0 without one) plus
 * how far the node's ports reach beyond that side.
 */
class NodeDistanceProvider extends DataProviderAdapter {
  private final SpacingDelegate owner;
  private final DataProvider previous;
  private final boolean east;

  NodeDistanceProvider(SpacingDelegate owner, DataProvider previous, boolean east) {
    this.owner = owner;
    this.previous = previous;
    this.east = east;
  }

  public double getDouble(Object node) {
    double base = previous == null ? 0 : previous.getDouble(node);
    return base + owner.nodeDistance((Node2) node, east);
  }
}
