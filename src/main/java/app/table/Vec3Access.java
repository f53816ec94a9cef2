package app.table;

/** Marker argument of the Vec3 access constructor. */
final class Vec3Access {
}
