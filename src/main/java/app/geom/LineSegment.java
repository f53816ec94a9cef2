/*
 * Straight segment between two points, used as a sweep item by Intersections; intersection solves
 * the parametric equations of two segments and falls back on contains for parallel ones, and
 * intersects(Bounds) tests the rectangle's four sides with it.
 */
package app.geom;

/** Line segment from start to end. */
public class LineSegment implements BoundedItem {
    private final Point start;
    private final Point end;

    public LineSegment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() { return start; }
    public Point start() { return start; }
    public Point getEnd() { return end; }
    public Point end() { return end; }
    public double getDeltaX() { return end.x - start.x; }
    public double getDeltaY() { return end.y - start.y; }
    public boolean isHorizontal() { return start.y == end.y; }
    public boolean isVertical() { return start.x == end.x; }
    public double length() { return start.distance(end); }
    public double getLength() { return length(); }
    public double getSlope() { return getDeltaY() / getDeltaX(); }
    public Vector2D toVector() { return new Vector2D(end, start); }

    /** Whether p lies on the segment (within 1e-9). */
    public boolean contains(Point p) {
        return Orientation.isCollinear(start, end, p)
                && p.x >= Math.min(start.x, end.x) - 1e-9 && p.x <= Math.max(start.x, end.x) + 1e-9
                && p.y >= Math.min(start.y, end.y) - 1e-9 && p.y <= Math.max(start.y, end.y) + 1e-9;
    }

    public Bounds getBounds() {
        // The corner is the smaller coordinate pair, so a horizontal segment yields height 0.
        return new Bounds(Math.min(start.x, end.x), Math.min(start.y, end.y),
                Math.abs(getDeltaX()), Math.abs(getDeltaY()));
    }

    /** Whether the segment meets the rectangle. */
    public boolean intersects(Bounds b) {
        // Covers segments lying wholly inside the rectangle, which cross no side.
        if (b.contains(start) || b.contains(end)) return true;
        Point p0 = new Point(b.x, b.y), p1 = new Point(b.getMaxX(), b.y);
        Point p2 = new Point(b.getMaxX(), b.getMaxY()), p3 = new Point(b.x, b.getMaxY());
        return intersection(this, new LineSegment(p0, p1)) != null || intersection(this, new LineSegment(p1, p2)) != null
                || intersection(this, new LineSegment(p2, p3)) != null || intersection(this, new LineSegment(p3, p0)) != null;
    }

    /** The crossing point of two segments, null if they do not meet (overlapping parallels: a shared end point). */
    public static Point intersection(LineSegment a, LineSegment b) {
        double rx = a.getDeltaX(), ry = a.getDeltaY(), sx = b.getDeltaX(), sy = b.getDeltaY();
        double qx = b.start.x - a.start.x, qy = b.start.y - a.start.y;
        // d is the cross product of the two directions; near zero means parallel or degenerate.
        double d = rx * sy - ry * sx;
        if (Math.abs(d) < 1e-12) {
            // For overlapping collinear segments an end point lying on the other segment is
            // returned; points of a parallel segment on another line are not collinear with it,
            // giving null.
            for (Point p : new Point[] {b.start, b.end}) if (a.contains(p)) return p;
            for (Point p : new Point[] {a.start, a.end}) if (b.contains(p)) return p;
            return null;
        }
        // t is the position along a and u along b; e.g. (0,0)-(2,2) and (0,2)-(2,0) give d = -8, t
        // = u = 0.5 and the point (1,1).
        double t = (qx * sy - qy * sx) / d, u = (qx * ry - qy * rx) / d;
        if (t < -1e-9 || t > 1 + 1e-9 || u < -1e-9 || u > 1 + 1e-9) return null;
        return new Point(a.start.x + t * rx, a.start.y + t * ry);
    }

    @Override
    public String toString() { return start + "-" + end; }
}
