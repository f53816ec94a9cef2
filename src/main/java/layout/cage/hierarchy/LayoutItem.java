package layout.cage.hierarchy;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.List;

/**
 * A cage-layout item: its cage (a rectangle, circle or ellipse, and an aspect ratio) and the
 * regions installed on it. A point is allowed when it lies in the cage, in every outer region
 * and, if there are regions, in one of them.
 */
public class LayoutItem {
    private final List<Region> regions = new ArrayList<>();
    private final List<Region> outerRegions = new ArrayList<>();
    private RectangularShape cage;
    private double aspectRatio;

    public void addRegion(Region region) {
        this.regions.add(region);
    }

    public void removeRegion(Region region) {
        this.regions.remove(region);
    }

    public void addOuterRegion(Region region) {
        this.outerRegions.add(region);
    }

    public void removeOuterRegion(Region region) {
        this.outerRegions.remove(region);
    }

    /** Drops the cage and the aspect ratio. */
    public void clear() {
        this.cage = null;
        this.aspectRatio = 0.0;
    }

    public void setAspectRatio(double ratio) {
        this.aspectRatio = ratio;
    }

    public void setCircle(double x, double y, double radius) {
        this.cage = new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
    }

    public void setEllipse(double x, double y, double width, double height) {
        this.cage = new Ellipse2D.Double(x, y, width, height);
    }

    public void setRectangle(double x, double y, double width, double height) {
        this.cage = new Rectangle2D.Double(x, y, width, height);
    }

    /** Center of the cage shape; the origin while no shape is set. */
    public double getCenterX() {
        return this.cage == null ? 0.0 : this.cage.getCenterX();
    }

    public double getCenterY() {
        return this.cage == null ? 0.0 : this.cage.getCenterY();
    }

    public boolean contains(double x, double y) {
        if (this.cage != null && !this.cage.contains(x, y)) return false;
        for (Region r : this.outerRegions) {
            if (!r.contains(x, y)) return false;
        }
        if (this.regions.isEmpty()) return true;
        for (Region r : this.regions) {
            if (r.contains(x, y)) return true;
        }
        return false;
    }
}
