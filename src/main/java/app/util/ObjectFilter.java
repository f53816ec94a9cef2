package app.util;

/** Object filter. */
public interface ObjectFilter {
    boolean accept(Object o);
}
