/*
 * Keeps its coordinates in final fields, serves them through the Point2D getters and several alias
 * names, and measures Euclidean distance with Math.hypot. Equality and hashing use the exact
 * coordinate values.
 */
package app.geom;

/** Immutable 2-D point with value equality. */
public class Point extends java.awt.geom.Point2D {
    public static final Point ORIGIN = new Point(0, 0);
    public final double x;
    public final double y;
    /** Aliases of x and y for callers that read them under these names. */
    public final double value;
    public final double position;
    public final double extent;

    public Point() { this(0, 0); }

    /**
     * The alias fields copy the coordinates: new Point(3, 4) gives value 3, position 4, extent 3.
     */
    public Point(double x, double y) {
        this.x = x;
        this.y = y;
        this.value = x;
        this.position = y;
        this.extent = x;
    }

    /** Immutable: the view code reads points as Point2D but never moves them. */
    @Override
    public void setLocation(double x, double y) { throw new UnsupportedOperationException(); }

    /**
     * These override the abstract Point2D getters, so inherited Point2D methods read the final
     * fields.
     */
    public double getX() { return x; }
    public double x() { return x; }
    public double getY() { return y; }
    public double y() { return y; }

    /**
     * From (0,0) to (3,4) this gives hypot(3, 4) = 5.
     */
    public double distance(Point p) { return distance(x, y, p.x, p.y); }
    /**
     * Returns the same plain distance as distance(p).
     */
    public double projection(Point p) { return distance(p); }
    public double distanceTo(double px, double py) { return distance(x, y, px, py); }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    public static double distance(Point a, Point b) { return a.distance(b); }
    public static double distanceBetween(Point a, Point b) { return a.distance(b); }

    /**
     * Adds component-wise: (1,2) + (3,4) = (4,6).
     */
    public static Point add(Point a, Point b) { return new Point(a.x + b.x, a.y + b.y); }

    @Override
    public boolean equals(Object o) {
        // Only Point instances can match, and coordinates are compared with ==, so a
        // Point2D.Double at the same place is not equal.
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() { return java.lang.Double.hashCode(x) * 31 + java.lang.Double.hashCode(y); }

    @Override
    public String toString() { return "(" + x + "," + y + ")"; }
}
