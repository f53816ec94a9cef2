package app.table;

/** Told when the selection of a GraphModel changes. */
public interface SelectionListener {
   void onGraph2DSelectionEvent(SelectionEvent event);
}
