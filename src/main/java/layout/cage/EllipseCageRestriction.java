/*
 * Restricts a layout item's output to the ellipse inscribed in a given rectangle. Applying it
 * records the rectangle on the item's cage. Install adds the rectangle as an outer region and an
 * ellipse region centered in it as an inner region, and uninstall removes those same two instances
 * from the item.
 */
package layout.cage;

import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.cage.hierarchy.EllipseRegion;
import layout.cage.hierarchy.LayoutItem;
import layout.cage.hierarchy.RectRegion;
import layout.cage.hierarchy.Region;
import app.table.BitMixer;

class EllipseCageRestriction
extends OutputRestriction {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private Region outer;
    private Region inner;
    private static final long KEY = BitMixer.range(-8046675744090468478L, -5652575695425946697L, null).advance(239860221516407L);

    EllipseCageRestriction(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Both regions are created once, so uninstall removes exactly what install added.
        this.outer = new RectRegion(new Rectangle2D.Double(this.x, this.y, this.width, this.height));
        // Example: x 0, y 0, width 40 and height 20 give a center of (20, 10) with radii 20 and
        // 10.
        this.inner = new EllipseRegion(this.x + this.width * 0.5, this.y + this.height * 0.5, this.width * 0.5, this.height * 0.5);
    }

    @Override
    void applyTo(LayoutItem layoutItem) {
        this.getCage(layoutItem).setEllipse(this.x, this.y, this.width, this.height);
    }

    void install(LayoutItem layoutItem, LayoutGraph layoutGraph) {
        layoutItem.addOuterRegion(this.outer);
        layoutItem.addRegion(this.inner);
    }

    void uninstall(LayoutItem layoutItem, LayoutGraph layoutGraph) {
        layoutItem.removeOuterRegion(this.outer);
        layoutItem.removeRegion(this.inner);
    }

    public String toString() {
        long mask = KEY ^ 0x2459AC4C671DL;
        return new StringBuffer().append("Elliptical Cage OutputRestriction x:").append(this.x).append(" y:").append(this.y).append(" width:").append(this.width).append(" height:").append(this.height).toString();
    }
}
