/*
 * Steps through a node list and adds a marker for each node through the command. It pauses
 * whenever the command's pending collection is non-empty, so the work is spread over several
 * calls.
 */
package app.table;

import java.util.ArrayList;

final class NodeAddIterator implements IteratorBase {
  private final ArrayList nodes;
  private int index;
  private final AddMarkerCommand command;
  
  NodeAddIterator(AddMarkerCommand command, ArrayList nodes) {
    this.command = command;
    this.nodes = nodes;
  }
  
  public boolean hasRemaining() {
    // Each call adds markers while pending is empty and nodes remain. Example: with 3 nodes, if
    // the first marker makes pending non-empty, the call stops at index 1 and returns false. It
    // returns true once the index reaches the list size, at once for an empty list.
    int n = nodes.size();
    
    while (index < n && command.pending.isEmpty()) {
      app.graph.Node2 node = (app.graph.Node2) nodes.get(index);
      command.addMarker(node);
      index++;
    }
    return index > n - 1; // true once every node has been processed
  }
}
