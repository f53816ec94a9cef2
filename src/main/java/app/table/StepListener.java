package app.table;

/** Told when an animation step has finished. */
interface StepListener {
   void stepFinished(AbstractStep step);
}
