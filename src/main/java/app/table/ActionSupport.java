package app.table;

import java.awt.event.ActionEvent;

/** Finds the view an action applies to. */
final class ActionSupport {
   private ActionSupport() {}

   /** The view the event came from (or lies in), else the fallback. */
   static GraphSource findView(ActionEvent e, GraphSource fallback) {
      GraphSource view = GraphSource.coerce(e.getSource());
      return view != null ? view : fallback;
   }
}
