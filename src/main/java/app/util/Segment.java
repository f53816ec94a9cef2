package app.util;

/** Time-varying scalar value. */
public interface Segment {
    double value();
}
