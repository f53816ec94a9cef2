package app.table;

/** Marker argument of the RealizerConfigurations access constructor. */
public final class ConstructorMarker {
}
