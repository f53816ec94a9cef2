package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Ends the segment drag of its mode when the view's graph changes. */
class GraphPropertyListener implements PropertyChangeListener {
   private final OrthogonalEdgeEditMode mode;

   GraphPropertyListener(OrthogonalEdgeEditMode mode) {
      this.mode = mode;
   }

   public void propertyChange(PropertyChangeEvent event) {
      mode.resumeRouting();
   }
}
