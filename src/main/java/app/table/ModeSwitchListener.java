/*
 * Sets the owner's flag for graph events of type 3 and clears it for type 4; every other event
 * type is ignored.
 */
package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class ModeSwitchListener implements GraphListener {
   private final ModeController owner;

   ModeSwitchListener(ModeController owner) {
      this.owner = owner;
   }

   public void onGraphEvent(GraphEvent event) {
      if (event.getType() == 3) {
         ModeController.setFlag(this.owner, true);
         if (!NodeBounds.debugFlag) {
            return;
         }
      }

      if (event.getType() == 4) {
         ModeController.setFlag(this.owner, false);
      }

   }
}
