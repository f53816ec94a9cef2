package app.table;

/** Animation step: compute prepares it, advance moves it on, dispose ends it and tells the listener. */
abstract class AbstractStep {
   private final StepListener listener;
   final long sequence;

   AbstractStep(StepListener listener, long sequence) {
      this.listener = listener;
      this.sequence = sequence;
   }

   public void compute() {}

   public abstract void advance(double timeStep);

   public void dispose() {
      if (listener != null) {
         listener.stepFinished(this);
      }
   }
}
