package app.layout.grid;

/** Closed interval [min, max]. */
class Interval {
    private final double min;
    private final double max;

    Interval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    double getMin() { return min; }

    double min() { return getMin(); }

    double getMax() { return max; }

    double max() { return getMax(); }

    /** The middle of the interval. */
    double getValue() { return (min + max) / 2; }

    double clamp(double value) {
        return Math.max(min, Math.min(max, value));
    }

    /** 0 inside the interval, else the distance to the nearer end. */
    double distanceTo(double value) {
        return Math.abs(value - clamp(value));
    }

    boolean intersects(Interval other) {
        return min <= other.max && other.min <= max;
    }
}
