package layout.cage;

import app.geom.BoundedItem;
import app.geom.Bounds;

/** A box with the index of the node it belongs to. */
class IndexedBounds implements BoundedItem {
    final int index;
    Bounds bounds;

    IndexedBounds(int index, Bounds bounds) {
        this.index = index;
        this.bounds = bounds;
    }

    @Override
    public Bounds getBounds() {
        return this.bounds;
    }
}
