package layout.cage.hierarchy;

/** Elliptic region around the center (x, y) with radii rx, ry (border included). */
public class EllipseRegion implements Region {
    private final double x;
    private final double y;
    private final double rx;
    private final double ry;

    public EllipseRegion(double x, double y, double rx, double ry) {
        this.x = x;
        this.y = y;
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public boolean contains(double px, double py) {
        double dx = (px - this.x) / this.rx;
        double dy = (py - this.y) / this.ry;
        return dx * dx + dy * dy <= 1.0;
    }
}
