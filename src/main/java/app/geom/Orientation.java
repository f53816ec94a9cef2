package app.geom;

import java.awt.geom.Rectangle2D;

/** Static geometry helpers. */
public final class Orientation {
    private Orientation() {}

    /** Whether the three points lie on one line (cross product within 1e-9). */
    public static boolean isCollinear(Point a, Point b, Point c) {
        return Math.abs((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) < 1e-9;
    }

    /**
     * Stores the union of a and b in dest (which may be a or b). A rectangle of negative width or
     * height counts as empty and adds nothing.
     */
    public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
        if (a.getWidth() < 0 || a.getHeight() < 0) {
            dest.setRect(b);
        } else if (!(b.getWidth() < 0 || b.getHeight() < 0)) {
            Rectangle2D.union(a, b, dest);
        } else {
            dest.setRect(a);
        }
    }

    /** Whether segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4). */
    public static boolean intersects(double x1, double y1, double x2, double y2,
                                     double x3, double y3, double x4, double y4) {
        return LineSegment.intersection(new LineSegment(new Point(x1, y1), new Point(x2, y2)),
                new LineSegment(new Point(x3, y3), new Point(x4, y4))) != null;
    }

    public static double toRadians(double degrees) { return Math.toRadians(degrees); }
}
