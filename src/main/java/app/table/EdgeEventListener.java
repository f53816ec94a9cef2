/*
 * Forwards graph events of kind 5 whose subject equals the tracked edge to EdgeTracker.refresh for
 * its owner; every other event is ignored.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;

class EdgeEventListener implements GraphListener {

   private final EdgeTracker owner;
   private final Edge edge;

   EdgeEventListener(EdgeTracker owner, Edge edge) {
      this.owner = owner;
      this.edge = edge;
   }

   public void onGraphEvent(GraphEvent evt) {
      if (evt.kind() == 5 && evt.subject().equals(edge)) {
         EdgeTracker.refresh(owner);
      }
   }
}
