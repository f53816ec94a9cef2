package app.layout;

import app.geom.LineSegment;

import java.util.Comparator;

/** Orders channel segments by length, longest first. */
class ByGap implements Comparator {
    ByGap(BusRouteBuilder builder) {
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(((LineSegment) o2).getLength(), ((LineSegment) o1).getLength());
    }
}
