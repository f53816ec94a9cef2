package app.table;

/** Animation step: compute prepares it, dispose ends it and tells the listener. */
abstract class AbstractStep {
   private final StepListener listener;

   AbstractStep(StepListener listener, long sequence) {
      this.listener = listener;
   }

   public void compute() {}

   public void dispose() {
      if (listener != null) {
         listener.stepFinished(this);
      }
   }
}
