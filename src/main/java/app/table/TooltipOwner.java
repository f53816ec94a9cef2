package app.table;

/** Owner of a delayed tooltip: the delay in milliseconds. */
class TooltipOwner {
   private final int delay;

   TooltipOwner(int delay) {
      this.delay = delay;
   }

   int getDelay() { return delay; }
}
