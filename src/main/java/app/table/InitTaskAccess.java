package app.table;

/** Marker argument of the InitTask access constructor. */
final class InitTaskAccess {
}
