package app.layout;

import java.util.Comparator;

/** Orders channel candidates by length, longest first. */
class ByDistance implements Comparator {
    ByDistance(BusRouteBuilder builder) {
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(((RouteSegment) o2).getLength(), ((RouteSegment) o1).getLength());
    }
}
