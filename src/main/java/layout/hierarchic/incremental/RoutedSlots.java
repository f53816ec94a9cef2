package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListEntry;

/**
 * The edges routed at one node and the port slots of its sides: lower, centre and upper slot of
 * each side.
 */
final class RoutedSlots {
  private final SlotProvider slots;

  RoutedSlots(SlotProvider slots) {
    this.slots = slots;
  }

  void addEdge(Edge edge) {
    slots.addRoute(edge);
  }

  /** The edges added so far (empty before the first). */
  EdgeList getEdges() {
    return slots.getRoute() != null ? slots.getRoute() : new EdgeList();
  }

  ListEntry firstEdgeEntry() {
    return slots.getRoute() != null ? slots.getRoute().firstEntry() : null;
  }

  NodeGeometry getLowerSlot(int side) {
    return slots.firstSlot(side);
  }

  NodeGeometry getCenterSlot(int side) {
    return slots.middleSlot(side);
  }

  NodeGeometry getUpperSlot(int side) {
    return slots.lastSlot(side);
  }
}
