package app.table;

/** Marker argument of the PaintDelegate access constructor. */
final class AccessToken {
}
