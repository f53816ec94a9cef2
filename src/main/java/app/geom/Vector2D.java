/*
 * A displacement whose components change in place through scale and normalize.
 */
package app.geom;

/** Mutable 2-D vector. */
public class Vector2D {
    private double dx;
    private double dy;

    public Vector2D(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** The vector a - b. */
    public Vector2D(Point a, Point b) { this(a.x - b.x, a.y - b.y); }

    /**
     * Copying first lets a caller scale the copy without changing the original.
     */
    public Vector2D(Vector2D v) { this(v.dx, v.dy); }

    public double getDx() { return dx; }
    public double getDy() { return dy; }
    public double length() { return Math.hypot(dx, dy); }

    /** Scales to unit length; a zero vector stays zero. */
    public void normalize() {
        // <3,4> has length 5 and becomes <0.6,0.8>.
        double l = length();
        if (l > 0) scale(1 / l);
    }

    public void scale(double f) {
        dx *= f;
        dy *= f;
    }

    /**
     * Returns a new point: (1,1) plus <2,3> gives (3,4).
     */
    public static Point add(Point p, Vector2D v) { return new Point(p.x + v.dx, p.y + v.dy); }

    @Override
    public String toString() { return "<" + dx + "," + dy + ">"; }
}
