/*
 * Holds a private copy of a point sequence and builds LineSegment objects from consecutive points
 * on demand. The two cursors walk an index over that array, so they show the same fixed points on
 * every pass.
 */
package app.geom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Immutable path of points. */
public class Polyline {
    private final Point[] points;

    /**
     * Cloning the array means later writes to the caller's array do not change this path.
     */
    public Polyline(Point... points) { this.points = points.clone(); }

    public Polyline(Collection<? extends Point> points) { this(points.toArray(new Point[0])); }

    public int size() { return points.length; }
    public int pointCount() { return points.length; }
    /**
     * n points give n - 1 segments, and an empty path gives 0 instead of -1.
     */
    public int segmentCount() { return Math.max(0, points.length - 1); }
    public Point[] getPoints() { return points.clone(); }
    /**
     * first and last throw ArrayIndexOutOfBoundsException on an empty path.
     */
    public Point first() { return points[0]; }
    public Point last() { return points[points.length - 1]; }

    /**
     * Segment i joins points i and i + 1, so valid indices are 0 to segmentCount() - 1.
     */
    public LineSegment segment(int i) { return new LineSegment(points[i], points[i + 1]); }
    public LineSegment getSegment(int i) { return segment(i); }

    /** The reversed path. */
    public Polyline complement() {
        // List.of throws NullPointerException if any point is null.
        List<Point> l = new ArrayList<>(List.of(points));
        java.util.Collections.reverse(l);
        return new Polyline(l);
    }

    /**
     * The cursor starts at index 0; ok() turns false once next() has passed the last point.
     */
    public PointCursor points() {
        return new PointCursor() {
            int i;
            public boolean ok() { return i < points.length; }
            public void next() { i++; }
            public Point point() { return points[i]; }
        };
    }

    public SegmentCursor segments() {
        return new SegmentCursor() {
            int i;
            public boolean ok() { return i < segmentCount(); }
            public void next() { i++; }
            public LineSegment segment() { return Polyline.this.segment(i); }
        };
    }
}
