package app.table;

/** Counts the refreshes its edge listeners ask for. */
class EdgeTracker {
   int refreshes;

   static void refresh(EdgeTracker tracker) {
      tracker.refreshes++;
   }
}
