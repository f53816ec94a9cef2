/*
 * When the observed graph changes, the owner tag moves: it is removed from the old graph if it is
 * this owner's, then the view's current graph is tagged if no owner is found on it.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class NodeLabelListener implements PropertyChangeListener {
   private final LabelOwner owner;

   NodeLabelListener(LabelOwner owner) {
      this.owner = owner;
   }

   public void propertyChange(PropertyChangeEvent event) {
      app.graph.Graph oldGraph = (app.graph.Graph)event.getOldValue();
      // The check is by identity, so a tag that belongs to another owner stays on the old graph.
      if (oldGraph != null && oldGraph.getProperty(LabelOwner.OWNER_KEY) == LabelOwner.ownerFor(this.owner)) {
         oldGraph.removeProperty(LabelOwner.OWNER_KEY);
      }

      if (LabelOwner.findOwner(this.owner.view.getGraph()) == null) {
         this.owner.view.getGraph().setProperty(LabelOwner.OWNER_KEY, LabelOwner.ownerFor(this.owner));
      }

   }
}
