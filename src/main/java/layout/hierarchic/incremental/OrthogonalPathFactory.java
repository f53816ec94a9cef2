package layout.hierarchic.incremental;

import app.geom.Bounds;
import app.geom.Point;
import app.geom.OrientedBox;
import app.geom.SegmentSink;

/**
 * Builds segment sinks for the four sides of a segment.
 */
class OrthogonalPathFactory {
    /**
     * Tolerance for every coordinate and slope comparison below.
     */
    private final static double EPSILON = 0.001d;

    private OrthogonalPathFactory() {
    }

    /**
     * Builds the sink for the right side.
     *
     * @param g the segment.
     * @return the route.
     */
    static SegmentSink routeRight(final OrientedBox g) {
        // A unit direction of (±1,0) or (0,±1) gives one flat sink over the bounds, with no sloped
        // pieces.
        if (isAxisAligned(g)) {
            final Bounds m = g.getBounds();
            return new SegmentSink(m.getX(), m.getX() + m.getWidth(), m.getY());
        }

        /** Otherwise, build the sink from three of the segment's points. */
        final SegmentPoints sp = new SegmentPoints(g);
        final Point p1 = sp.start();
        final Point p2 = sp.end();
        final Point p3 = sp.mid();

        // The baseline is the lower of the two ends, and the two pieces run through the middle
        // point.
        final SegmentSink sink = new SegmentSink(p1.x, p2.x,
                Math.max(p1.y, p2.y));
        sink.addSegment(p1.x, p3.x, p1.y, slope(p1, p3));
        sink.addSegment(p3.x, p2.x, p3.y, slope(p3, p2));
        return sink;
    }

    /**
     * Builds the sink for the lower side.
     *
     * @param g the segment.
     * @return the route.
     */
    static SegmentSink routeDown(final OrientedBox g) {
        if (isAxisAligned(g)) {
            final Bounds m = g.getBounds();
            return new SegmentSink(m.getY(), m.getY() + m.getHeight(), m.getX());
        }

        /** Otherwise, build the sink from three of the segment's points. */
        final SegmentPoints sp = new SegmentPoints(g);
        final Point p1 = sp.start();
        final Point p2 = sp.other();
        final Point p3 = sp.mid();

        // Intervals run along y here, so the slopes are inverted to dx/dy.
        final SegmentSink sink = new SegmentSink(p3.y, p2.y,
                Math.max(p3.x, p2.x));
        sink.addSegment(p3.y, p1.y, p3.x, inverse(slope(p3, p1)));
        sink.addSegment(p1.y, p2.y, p1.x, inverse(slope(p1, p2)));
        return sink;

    }

    /**
     * Builds the sink for the left side.
     *
     * @param g the segment.
     * @return the route.
     */
    static SegmentSink routeLeft(final OrientedBox g) {
        if (isAxisAligned(g)) {
            final Bounds m = g.getBounds();
            return new SegmentSink(m.getY(), m.getY() + m.getHeight(), m.getX() + m.getWidth());
        }

        /** Otherwise, build the sink from three of the segment's points. */
        final SegmentPoints sp = new SegmentPoints(g);
        final Point p1 = sp.end();
        final Point p2 = sp.other();
        final Point p3 = sp.mid();

        // As routeDown, but the baseline takes the smaller x.
        final SegmentSink sink = new SegmentSink(p3.y, p2.y, Math
                .min(p3.x, p2.x));
        sink.addSegment(p3.y, p1.y, p3.x, inverse(slope(p3, p1)));
        sink.addSegment(p1.y, p2.y, p1.x, inverse(slope(p1, p2)));
        return sink;
    }

    /**
     * Builds the sink for the upper side.
     *
     * @param g the segment.
     * @return the route.
     */
    static SegmentSink routeUp(final OrientedBox g) {
        if (isAxisAligned(g)) {
            final Bounds m = g.getBounds();
            return new SegmentSink(m.getX(), m.getX() + m.getWidth(), m.getY() + m.getHeight());
        }

        /** Otherwise, build the sink from three of the segment's points. */
        final SegmentPoints sp = new SegmentPoints(g);
        final Point p1 = sp.start();
        final Point p2 = sp.end();
        // Unlike routeRight, the bend point is the other point, not the middle one, and the
        // baseline takes the smaller y.
        final Point p3 = sp.other();

        final SegmentSink sink = new SegmentSink(p1.x, p2.x, Math
                .min(p1.y, p2.y));
        sink.addSegment(p1.x, p3.x, p1.y, slope(p1, p3));
        sink.addSegment(p3.x, p2.x, p3.y, slope(p3, p2));
        return sink;
    }

    /**
     * Zero and MAX_VALUE swap, so horizontal becomes vertical and back; otherwise the reciprocal
     * is used, e.g. 2 becomes 0.5.
     */
    private static double inverse(final double slope) {
        if (slope == 0) {
            return Double.MAX_VALUE;
        } else if (slope == Double.MAX_VALUE) {
            return 0;
        }
        return 1 / slope;
    }

    private static double slope(final Point p1, final Point p2) {
        // The horizontal test comes first, so two coincident points give slope 0, not MAX_VALUE.
        if (approxEqual(p1.y, p2.y)) {
            return 0;
        }

        if (approxEqual(p1.x, p2.x)) {
            return Double.MAX_VALUE;
        } else {
            return (p2.y - p1.y) / (p2.x - p1.x);
        }
    }

    private static boolean approxEqual(final double x, final double y) {
        return Math.abs(x - y) < EPSILON;
    }

    private static boolean isAxisAligned(final OrientedBox g) {
        // Dx and dy are compared against unit lengths, so a diagonal direction is never aligned.
        final double dx = g.getDx();
        final double dy = g.getDy();

        return (approxEqual(dx, 0) && (approxEqual(dy, 1) || approxEqual(dy, -1)))
                || (approxEqual(dy, 0) && (approxEqual(dx, 1) || approxEqual(dx, -1)));
    }

}
