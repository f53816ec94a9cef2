package app.table;

/** A view that shows a GraphModel and is repainted when the model asks its views to update. */
public interface GraphViewer {
   void updateView();
}
