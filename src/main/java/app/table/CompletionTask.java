/*
 * Runs a layout task that applies each layout update's state to the component. When it finishes,
 * it completes the layout on the graph model and then reports the outcome.
 */
package app.table;

class CompletionTask extends TaskBase {
  private final ErrorListener listener;
  private final Runnable doneListener;
  private final GraphComponent component;
  
  CompletionTask(GraphComponent component, GraphSource hostView, GraphModel graphView,
      layout.Layouter graphLayouter, boolean finishingState, ErrorListener listener,
      Runnable doneListener) {
    super(component, hostView, graphView, graphLayouter, finishingState);
    this.component = component;
    this.listener = listener;
    this.doneListener = doneListener;
  }
  
  protected void onUpdate(app.layout.LayoutUpdate record) {
    component.apply(graphView, record.getState());
  }
  
  protected void onFinish() {
    // The base finish runs first, then the model's finishLayout. Only then is a recorded error
    // passed to the listener, if both exist, and the done callback runs last, whether or not an
    // error occurred.
    super.onFinish();
    graphView.finishLayout();
    
    if (error != null && listener != null) {
      listener.onError(error);
    }
    if (doneListener != null) {doneListener.run();}
  }
}
