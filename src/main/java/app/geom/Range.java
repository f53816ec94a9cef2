/*
 * Holds two doubles in final fields; nothing orders or checks them.
 */
package app.geom;

/** Pair of doubles. */
public class Range {
    private final double first;
    private final double second;

    public Range(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public double getFirst() { return first; }
    public double getSecond() { return second; }
}
