/*
 * Holds twelve slot geometries for one node's bounds, three per side, chosen by a direction value.
 * RepeatingSlot is used when grid support is enabled and the node's grid alignment is 1; otherwise
 * SimpleSlot is used. Every accessor maps the direction with (dir + 4) & 3 to a side group of
 * three slots. The class also collects edges into a route list that is created lazily.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Rect;

class DirectionalSlots implements SlotProvider {
  private Rect node;
  private EdgeList route;
  private NodeGeometry[] lanes;

  public DirectionalSlots(final Node2 node,
      final LayoutGraph layoutContext, final GridLayoutSupport support) {
    this.node = layoutContext.boundsOf(node);
    // The slot for side s and position p is stored at s * 3 + p. Positions 0 and 1 are built with
    // startLeft false, and position 2 with true.
    lanes = new NodeGeometry[12];

    // three slots for each of the four sides
    try {
      if (support.isEnabled() && support
          .getGridAlign(node, layoutContext) == 1) {

        lanes[0] = new RepeatingSlot(this.node, 0, false);
        lanes[1] = new RepeatingSlot(this.node, 0, false);
        lanes[2] = new RepeatingSlot(this.node, 0, true);

        lanes[3] = new RepeatingSlot(this.node, 1, false);
        lanes[4] = new RepeatingSlot(this.node, 1, false);
        lanes[5] = new RepeatingSlot(this.node, 1, true);

        lanes[6] = new RepeatingSlot(this.node, 2, false);
        lanes[7] = new RepeatingSlot(this.node, 2, false);
        lanes[8] = new RepeatingSlot(this.node, 2, true);

        lanes[9] = new RepeatingSlot(this.node, 3, false);
        lanes[10] = new RepeatingSlot(this.node, 3, false);
        lanes[11] = new RepeatingSlot(this.node, 3, true);

      } else {

        lanes[0] = new SimpleSlot(this.node, 0, false);
        lanes[1] = new SimpleSlot(this.node, 0, false);
        lanes[2] = new SimpleSlot(this.node, 0, true);

        lanes[3] = new SimpleSlot(this.node, 1, false);
        lanes[4] = new SimpleSlot(this.node, 1, false);
        lanes[5] = new SimpleSlot(this.node, 1, true);

        lanes[6] = new SimpleSlot(this.node, 2, false);
        lanes[7] = new SimpleSlot(this.node, 2, false);
        lanes[8] = new SimpleSlot(this.node, 2, true);

        lanes[9] = new SimpleSlot(this.node, 3, false);
        lanes[10] = new SimpleSlot(this.node, 3, false);
        lanes[11] = new SimpleSlot(this.node, 3, true);
      }
    } catch (final UnsupportedOperationException e) {
      throw e;
    }
  }

  public NodeGeometry firstSlot(final int dir) {
    // The mask maps any int to 0..3. For example, dir -1 gives 3 (lanes[9]) and dir 5 gives 1
    // (lanes[3]).
    final int i = (dir + 4) & 3;
    return lanes[i * 3];
  }

  public NodeGeometry lastSlot(final int dir) {
    final int i = (dir + 4) & 3;
    return lanes[2 + i * 3];
  }

  public NodeGeometry middleSlot(final int dir) {
    final int i = (dir + 4) & 3;
    return lanes[1 + i * 3];
  }

  public double laneWidth(final int dir) {
    final int i = (dir + 4) & 3;

    try {
      // Odd groups (1 and 3) run along the node's height; even groups run along its width.
      if ((i & 1) == 1) {
        return node.getHeight();
      }
    } catch (final UnsupportedOperationException e) {
      throw e;
    }

    return node.getWidth();
  }

  public int countItems(final int dir) {
    // The total is the sum of the item counts of the group's three slots.
    final int i = 3 * ((dir + 4) & 3);
    return lanes[i].getLength()
        + lanes[i + 1].getLength()
        + lanes[i + 2].getLength();
  }

  /**
   * Always throws, so callers must not use it with this provider.
   */
  public double widthAt(final int index) {
    throw new UnsupportedOperationException();
  }

  public double maxHeight(final int dir) {
    final int i = 3 * ((dir + 4) & 3);

    // The largest top value among the group's three slots.
    return Math.max(lanes[i].getTop(),
        Math.max(lanes[i + 1].getTop(), lanes[i + 2].getTop()));
  }

  public EdgeList getRoute() {
    // Null until the first addRoute.
    return route;
  }

  public ListEntry getRouteEnd() {
    try {
      // Returns null before any edge has been added.
      if (route == null) {
        return null;
      }
    } catch (final UnsupportedOperationException e) {
      throw e;
    }
    return route.getLastEntry();
  }

  public void addRoute(final Edge l) {
    try {
      // Creates the list on first use, so later calls append to the same list.
      if (route == null) {
        route = new EdgeList();
      }
    } catch (final UnsupportedOperationException e) {
      throw e;
    }
    route.add(l);
  }
}
