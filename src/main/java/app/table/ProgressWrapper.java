package app.table;

/** Holds the sweep event an EdgeLinePainter draws. */
class ProgressWrapper {
   private final SweepEvent2 sweep;

   ProgressWrapper(SweepEvent2 sweep) {
      this.sweep = sweep;
   }

   static SweepEvent2 sweep(ProgressWrapper wrapper) {
      return wrapper.sweep;
   }
}
