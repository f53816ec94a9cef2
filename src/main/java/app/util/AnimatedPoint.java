/*
 * Point whose x and y may differ from one read to the next.
 */
package app.util;

/** Time-varying point. */
public interface AnimatedPoint {
    double x();
    double y();
}
