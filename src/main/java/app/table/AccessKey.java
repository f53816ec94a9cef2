package app.table;

/** Marker argument of the RouteRegistry access constructor. */
public final class AccessKey {
}
