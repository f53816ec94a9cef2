package app.util;

/** Marker interface of comparators. */
public interface ComparatorMarker {
}
