/*
 * Collects every free rectangle a channel scan reports by appending it, as a Rectangle2D.Double,
 * to the list given at construction.
 */
package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RectangleCollector extends ChannelScanner {
    private final List rectangles;

    RectangleCollector(final BusRouteBuilder router, final List rectangles) {
        super(router);
        this.rectangles = rectangles;
    }

    protected void emitRectangle(final double x, final double y, final double width, final double height) {
        rectangles.add(new Rectangle2D.Double(x, y, width, height));
    }
}
