package app.layout;

/** Start or end of an interval on a sweep line; ordered by position, ends before starts. */
class SweepMarker implements Comparable {
    final double position;
    final boolean start;

    SweepMarker(double position, boolean start, Object unused) {
        this.position = position;
        this.start = start;
    }

    public int compareTo(Object o) {
        SweepMarker m = (SweepMarker) o;
        int c = Double.compare(position, m.position);
        return c != 0 ? c : Boolean.compare(start, m.start);
    }
}
