package app.table;

/** A layout run on a graph in a view: the error it ended with, if any, and its finish hook. */
abstract class TaskBase {
   final GraphComponent component;
   final GraphSource view;
   final GraphModel graphView;
   final layout.Layouter layouter;
   final boolean finishing;
   Throwable error;
   boolean finished;

   TaskBase(GraphComponent component, GraphSource view, GraphModel graphView, layout.Layouter layouter, boolean finishing) {
      this.component = component;
      this.view = view;
      this.graphView = graphView;
      this.layouter = layouter;
      this.finishing = finishing;
   }

   protected void onFinish() {
      finished = true;
   }
}
