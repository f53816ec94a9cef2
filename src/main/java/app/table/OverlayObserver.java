package app.table;

/** Told when a route overlay is shown and removed. */
interface OverlayObserver {
   void overlayAdded(RouteOverlay overlay);

   void overlayRemoved(RouteOverlay overlay);
}
