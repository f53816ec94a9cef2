package app.layout;

import app.geom.Point;
import layout.Rect;

import java.awt.geom.Rectangle2D;

/** Settings of the bus-channel search and the geometry helpers it uses. */
class RouteConfig {
    static final double EPSILON = 1.0e-6;

    private final int channelWidth;
    private final int nodeMargin;
    private final int gridStep;
    private final boolean staggered;
    private final Landmark anchor;

    RouteConfig(int channelWidth, int nodeMargin, int gridStep, boolean staggered, Point gridOrigin) {
        this.channelWidth = channelWidth;
        this.nodeMargin = nodeMargin;
        this.gridStep = gridStep;
        this.staggered = staggered;
        this.anchor = new Landmark(gridOrigin);
    }

    int getChannelWidth() { return channelWidth; }

    int getNodeMargin() { return nodeMargin; }

    int getGridStep() { return gridStep; }

    /** Whether channels snap to the grid. */
    boolean isStaggered() { return staggered; }

    /** Origin of the grid. */
    Landmark getAnchorSpec() { return anchor; }

    /** The grid line nearest to value within [min, max], NaN if none lies there. */
    static double clampOnSide(double value, int anchor, int step, double min, double max) {
        double snapped = step <= 0 ? value : anchor + Math.rint((value - anchor) / step) * step;
        if (snapped < min) snapped += step;
        if (snapped > max) snapped -= step;
        return snapped < min || snapped > max ? Double.NaN : snapped;
    }

    /** The next grid line at or above (up) or at or below value. */
    static double snapOnGrid(double value, int anchor, int step, boolean up) {
        if (step <= 0) return value;
        double k = (value - anchor) / step;
        return anchor + (up ? Math.ceil(k - EPSILON) : Math.floor(k + EPSILON)) * step;
    }

    /** The segment widened by width/2 on both sides (a box of the segment and its margin). */
    static Rectangle2D widen(Segment s, int width) {
        double h = width / 2.0;
        double x = Math.min(s.getX1(), s.getX2()), y = Math.min(s.getY1(), s.getY2());
        return new Rectangle2D.Double(x - h, y - h, Math.abs(s.getX2() - s.getX1()) + width,
                Math.abs(s.getY2() - s.getY1()) + width);
    }

    /** The sides of a box: left, top, right, bottom. */
    static Segment[] sidesOf(Rect r) {
        double x = r.getX(), y = r.getY(), mx = x + r.getWidth(), my = y + r.getHeight();
        return new Segment[] {
            new Segment(x, y, x, my), new Segment(x, y, mx, y), new Segment(mx, y, mx, my), new Segment(x, my, mx, my)};
    }

    static Point[] pointsOf(Point[] points) {
        return points;
    }

    static Rectangle2D expand(double x, double y, double w, double h, double margin) {
        return new Rectangle2D.Double(x - margin, y - margin, w + 2 * margin, h + 2 * margin);
    }

    static boolean isPositiveLength(double a, double b) {
        return Math.abs(a - b) > EPSILON;
    }
}
