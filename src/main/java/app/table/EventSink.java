package app.table;

interface EventSink {
   void onEvent(Event event);
}
