package app.util;

/** Marker interface of caches. */
public interface Cache {
}
