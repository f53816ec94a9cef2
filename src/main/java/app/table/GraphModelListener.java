package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/** Ends the segment drag of its mode when the edge being edited is about to be removed (event 4). */
class GraphModelListener implements GraphListener {
   private final OrthogonalEdgeEditMode mode;

   GraphModelListener(OrthogonalEdgeEditMode mode) {
      this.mode = mode;
   }

   public void onGraphEvent(GraphEvent event) {
      EdgeInfo path = mode.getActivePath();
      if (event.getType() == 4 && path != null && event.getData() == path.getEdge()) {
         mode.resumeRouting();
      }
   }
}
