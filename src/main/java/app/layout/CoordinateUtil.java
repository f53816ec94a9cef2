package app.layout;

import app.geom.Point;

/** Sweep coordinates: x for a horizontal sweep, y for a vertical one. */
class CoordinateUtil {
    private CoordinateUtil() {
    }

    static double coordinate(Point p, boolean horizontal) {
        return horizontal ? p.x : p.y;
    }

    static int compare(double a, double b) {
        return Double.compare(a, b);
    }
}
