package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fires when the pointer rested: the handler's view shows the tooltip for the resting point. */
class ActionHandler implements ActionListener {
   private final DelayedTipHandler handler;

   ActionHandler(DelayedTipHandler handler) {
      this.handler = handler;
   }

   public void actionPerformed(ActionEvent e) {
      if (handler.view != null) {
         handler.view.refresh();
      }
   }
}
