/*
 * Rectangle given by its top-left corner (x, y) plus the width and height inherited from
 * NodeBounds; its tests count the border as inside.
 */
package app.geom;

/** Immutable axis-parallel rectangle; as a NodeBounds it is its size. */
public class Bounds extends NodeBounds {
    public final double x;
    public final double y;
    /** Aliases of x and y. */
    public final double left;
    public final double top;

    public Bounds(double x, double y, double width, double height) {
        super(width, height);
        this.x = x;
        this.y = y;
        this.left = x;
        this.top = y;
    }

    public double getX() { return x; }
    public double x() { return x; }
    public double getY() { return y; }
    public double y() { return y; }
    public double getMaxX() { return x + width; }
    public double getMaxY() { return y + height; }

    public boolean intersects(Bounds b) {
        // Touching counts: [0,0 10x10] and [10,0 5x5] share the edge x = 10 and intersect.
        return b.x <= x + width && x <= b.x + b.width && b.y <= y + height && y <= b.y + b.height;
    }

    public static boolean intersects(Bounds a, Bounds b) { return a.intersects(b); }

    /**
     * Points on the border are contained, matching the inclusive intersects test.
     */
    public boolean contains(Point p) {
        return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }

    @Override
    public String toString() { return "[" + x + "," + y + " " + width + "x" + height + "]"; }
}
