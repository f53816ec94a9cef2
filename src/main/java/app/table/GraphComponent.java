package app.table;

/** Applies layout results to a graph in a view. */
public class GraphComponent {
   private final ViewContext viewContext = new ViewContext();

   /** Takes up the state of a layout: the edge paths are rebuilt and the views repaint. */
   public void apply(GraphModel graph, Object state) {
      graph.finishLayout();
   }

   protected ViewContext getViewContext() {
      return viewContext;
   }

   protected app.view.Viewport createViewport(GraphSource view, GraphModel graph, app.layout.Arrangement arrangement) {
      return new app.view.Viewport();
   }
}
