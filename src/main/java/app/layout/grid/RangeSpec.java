/*
 * Describes an axis-parallel stretch: an Interval along one axis, placed at a fixed coordinate on
 * the other, with a flag telling which way it runs.
 */
package app.layout.grid;

/** An interval at a fixed cross coordinate, vertical or horizontal. */
class RangeSpec {
    private final Interval range;
    private final double coordinate;
    private final boolean vertical;

    RangeSpec(Interval range, double coordinate, boolean vertical) {
        this.range = range;
        this.coordinate = coordinate;
        this.vertical = vertical;
    }

    /**
     * Expects min at most max, since Interval keeps both as given.
     */
    RangeSpec(double min, double max, double coordinate, boolean vertical) {
        this(new Interval(min, max), coordinate, vertical);
    }

    Interval getRange() { return range; }

    double getCoordinate() { return coordinate; }

    boolean isVertical() { return vertical; }
}
