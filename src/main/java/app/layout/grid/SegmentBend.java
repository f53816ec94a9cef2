package app.layout.grid;

/** Where a path segment bends: a coordinate within the range it may take. */
class SegmentBend {
    private final double coordinate;
    private final Interval range;

    SegmentBend(double coordinate, Interval range) {
        this.coordinate = coordinate;
        this.range = range;
    }

    double coordinate() { return coordinate; }

    Interval range() { return range; }

    boolean matches(SegmentBend other) {
        return other != null && coordinate == other.coordinate
                && range.getMin() == other.range.getMin() && range.getMax() == other.range.getMax();
    }
}
