package app.table;

/** Item of a RouteStartCommand with its payload. */
class StartItem {
   final RouteStartCommand command;
   final Object payload;

   StartItem(RouteStartCommand command, Object payload) {
      this.command = command;
      this.payload = payload;
   }
}
