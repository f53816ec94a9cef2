package app.util;

/** Marker interface of sweep events. */
public interface SweepItem {
}
