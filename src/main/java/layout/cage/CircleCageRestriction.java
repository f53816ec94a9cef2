/*
 * Restricts a layout item's output to a circle given by center and radius. Applying it records the
 * circle on the item's cage. Install adds two regions to the item: the circle's square bounding
 * box as an outer region and the circle itself as an ellipse region. Uninstall removes those same
 * two instances, so install and uninstall must be paired on the same item.
 */
package layout.cage;

import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.cage.hierarchy.EllipseRegion;
import layout.cage.hierarchy.LayoutItem;
import layout.cage.hierarchy.RectRegion;
import layout.cage.hierarchy.Region;
import app.table.BitMixer;

class CircleCageRestriction
extends OutputRestriction {
    private final double x;
    private final double radius;
    private final double y;
    private Region outer;
    private Region inner;
    private static final long KEY = BitMixer.range(4491205346634294379L, 8638347247132049336L, null).advance(137428390169843L);

    /**
     * The parameter order is x, radius, y rather than x, y, radius. Both regions are built once
     * here so that uninstall removes the very objects install added.
     */
    CircleCageRestriction(double x, double radius, double y) {
        this.x = x;
        this.radius = radius;
        this.y = y;
        // Example: a center of (10, 20) and a radius of 5 give a box from (5, 15) with width and
        // height 10.
        this.outer = new RectRegion(new Rectangle2D.Double(this.x - this.radius, this.y - this.radius, this.radius * 2.0, this.radius * 2.0));
        this.inner = new EllipseRegion(this.x, this.y, this.radius, this.radius);
    }

    @Override
    void applyTo(LayoutItem layoutItem) {
        this.getCage(layoutItem).setCircle(this.x, this.y, this.radius);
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
        long mask = KEY ^ 0x66312352595BL;
        return new StringBuffer().append("Circular Cage OutputRestriction center x:").append(this.x).append(" center y:").append(this.y).append(" radius:").append(this.radius).toString();
    }
}
