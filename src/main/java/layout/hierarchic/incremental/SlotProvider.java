package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;

/**
 * The port slots on the four sides of a node (three per side) and the edges routed at it.
 */
interface SlotProvider {
  NodeGeometry firstSlot(int dir);

  NodeGeometry middleSlot(int dir);

  NodeGeometry lastSlot(int dir);

  EdgeList getRoute();

  void addRoute(Edge edge);
}
