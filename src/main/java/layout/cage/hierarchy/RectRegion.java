/*
 * Rectangle-backed Region that accepts points on its edges as well as inside.
 */
package layout.cage.hierarchy;

import java.awt.geom.Rectangle2D;

/** Rectangular region (border included). */
public class RectRegion implements Region {
    private final Rectangle2D rect;

    public RectRegion(Rectangle2D rect) {
        this.rect = rect;
    }

    @Override
    public boolean contains(double x, double y) {
        // Compares the point inclusively against the rectangle's minimum and maximum on both axes.
        return x >= this.rect.getMinX() && x <= this.rect.getMaxX() && y >= this.rect.getMinY() && y <= this.rect.getMaxY();
    }
}
