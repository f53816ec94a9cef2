/*
 * A ClosedPolyline variant whose body drawing does nothing; siblings made by createSibling keep
 * that same empty body.
 */
package app.table;

import java.awt.Graphics2D;

final class DefaultRenderer extends ClosedPolyline {
    DefaultRenderer() {
    }

    DefaultRenderer(EdgeInfo r) {
        super(r);
    }

    @Override
    public EdgeInfo createSibling(EdgeInfo p) {
        return new DefaultRenderer(p);
    }

    @Override
    protected void drawBody(Graphics2D ignored) {
    }
}
