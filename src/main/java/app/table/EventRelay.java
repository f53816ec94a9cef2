/*
 * Forwards every received event to the static dispatch of its owning EventSource.
 */
package app.table;

class EventRelay implements EventSink {
   private final EventSource owner;

   EventRelay(EventSource owner) {
      this.owner = owner;
   }

   public void onEvent(Event event) {
      EventSource.dispatch(this.owner, event);
   }
}
