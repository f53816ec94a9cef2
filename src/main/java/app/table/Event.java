package app.table;

/** Event relayed by an EventRelay to its source. */
class Event {
   final Object payload;

   Event(Object payload) {
      this.payload = payload;
   }
}
