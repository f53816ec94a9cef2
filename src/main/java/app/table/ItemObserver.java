package app.table;

/** Told of an added or removed node realizer. */
interface ItemObserver {
}
