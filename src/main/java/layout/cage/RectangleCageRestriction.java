/*
 * Restricts a layout item's output to an axis-aligned rectangle. Applying it records the rectangle
 * on the item's cage. Install adds one RectRegion both as an outer region and as a region, and
 * uninstall removes that same instance from both roles.
 */
package layout.cage;

import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.cage.hierarchy.LayoutItem;
import layout.cage.hierarchy.RectRegion;
import layout.cage.hierarchy.Region;
import app.table.BitMixer;

class RectangleCageRestriction
extends OutputRestriction {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private Region shape;
    private static final long KEY = BitMixer.range(-3120832250649879549L, -7098401987455941659L, null).advance(222475121837392L);

    RectangleCageRestriction(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Built once, so uninstall removes the very object install added.
        this.shape = new RectRegion(new Rectangle2D.Double(this.x, this.y, this.width, this.height));
    }

    @Override
    void applyTo(LayoutItem layoutItem) {
        this.getCage(layoutItem).setRectangle(this.x, this.y, this.width, this.height);
    }

    void install(LayoutItem layoutItem, LayoutGraph layoutGraph) {
        layoutItem.addOuterRegion(this.shape);
        layoutItem.addRegion(this.shape);
    }

    void uninstall(LayoutItem layoutItem, LayoutGraph layoutGraph) {
        layoutItem.removeOuterRegion(this.shape);
        layoutItem.removeRegion(this.shape);
    }

    public String toString() {
        long mask = KEY ^ 0x41B660CD2209L;
        return new StringBuffer().append("Rectangular Cage OutputRestriction x:").append(this.x).append(" y:").append(this.y).append(" w:").append(this.width).append(" h:").append(this.height).toString();
    }
}
