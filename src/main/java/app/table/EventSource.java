package app.table;

import java.util.ArrayList;
import java.util.List;

/** Collects the events relayed to it, in order. */
class EventSource {
   final List received = new ArrayList();

   static void dispatch(EventSource source, Event event) {
      source.received.add(event);
   }
}
