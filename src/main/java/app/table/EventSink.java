package app.table;

/** Takes the events an EventRelay passes on. */
interface EventSink {
}
