package layout;

import app.geom.Bounds;

/** Geometry helpers of the layout stages. */
final class GeometryUtil {
    private GeometryUtil() {
    }

    /** Gap between two rectangles (0 when they overlap or touch). */
    static double distance(Bounds a, Bounds b) {
        double dx = Math.max(0, Math.max(a.x - b.getMaxX(), b.x - a.getMaxX()));
        double dy = Math.max(0, Math.max(a.y - b.getMaxY(), b.y - a.getMaxY()));
        return Math.hypot(dx, dy);
    }
}
