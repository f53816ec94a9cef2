package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/** Orders the grid cells of OrthogonalLayouter by their minimum y. */
class ByMinY implements Comparator {
    ByMinY(OrthogonalLayouter layouter) {
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(((Rectangle2D) o1).getMinY(), ((Rectangle2D) o2).getMinY());
    }
}
