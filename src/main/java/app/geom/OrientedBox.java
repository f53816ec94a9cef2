package app.geom;

/**
 * Rectangle of a size, rotated by its up vector (dx,dy); the anchor is its lower left corner
 * (for the up vector (0,-1) the box spans anchor.x..+width and anchor.y-height..anchor.y).
 */
public class OrientedBox {
    private Point anchor;
    private final NodeBounds size;
    private double dx = 0;
    private double dy = -1;

    public OrientedBox(Point anchor, NodeBounds size) {
        this.anchor = anchor;
        this.size = size;
    }

    public Point getAnchor() { return anchor; }
    public void setAnchor(Point anchor) { this.anchor = anchor; }

    /** Sets the up vector (normalized); the anchor stays. */
    public void setDirection(double ux, double uy) {
        double l = Math.hypot(ux, uy);
        dx = ux / l;
        dy = uy / l;
    }

    public double getDx() { return dx; }
    public double getDy() { return dy; }
    public NodeBounds getSize() { return size; }
    public double getWidth() { return size.width; }
    public double getHeight() { return size.height; }

    public OrientedBox translated(double tx, double ty) {
        OrientedBox b = new OrientedBox(new Point(anchor.x + tx, anchor.y + ty), size);
        b.dx = dx;
        b.dy = dy;
        return b;
    }

    public Point getCenter() {
        double h = size.height / 2, w = size.width / 2;
        return new Point(anchor.x + dx * h - dy * w, anchor.y + dy * h + dx * w);
    }

    public Bounds getBounds() {
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (Point p : pointsOf(this)) {
            x0 = Math.min(x0, p.x);
            y0 = Math.min(y0, p.y);
            x1 = Math.max(x1, p.x);
            y1 = Math.max(y1, p.y);
        }
        return new Bounds(x0, y0, x1 - x0, y1 - y0);
    }

    public Bounds getBoundingBox() { return getBounds(); }

    /** True when (px,py) lies in the box; on its border only if inclusive. */
    public boolean contains(double px, double py, boolean inclusive) {
        double qx = px - anchor.x, qy = py - anchor.y;
        double up = qx * dx + qy * dy, right = -qx * dy + qy * dx;
        return inclusive ? up >= 0 && up <= size.height && right >= 0 && right <= size.width
                : up > 0 && up < size.height && right > 0 && right < size.width;
    }

    /** The four corners in polygon order: anchor, upper left, upper right, lower right. */
    public static Point[] pointsOf(OrientedBox b) {
        double ux = b.dx * b.size.height, uy = b.dy * b.size.height;
        double rx = -b.dy * b.size.width, ry = b.dx * b.size.width;
        Point a = b.anchor;
        return new Point[] {a, new Point(a.x + ux, a.y + uy), new Point(a.x + ux + rx, a.y + uy + ry),
                new Point(a.x + rx, a.y + ry)};
    }

    @Override
    public String toString() { return "box(" + anchor + " " + size + " up " + dx + "," + dy + ")"; }
}
