package app.table;

/** Marker argument of the DropHandler access constructor. */
final class DropHandlerAccess {
}
