package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListEntry;

/**
 * The port slots on the four sides of a node (three per side) and the edges routed at it.
 */
interface SlotProvider {
  NodeGeometry firstSlot(int dir);

  NodeGeometry middleSlot(int dir);

  NodeGeometry lastSlot(int dir);

  double laneWidth(int dir);

  int countItems(int dir);

  double widthAt(int index);

  double maxHeight(int dir);

  EdgeList getRoute();

  ListEntry getRouteEnd();

  void addRoute(Edge edge);
}
