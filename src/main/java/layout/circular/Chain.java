package layout.circular;

import app.geom.BoundedItem;
import app.geom.Bounds;
import app.graph.Node2;

/** A node's region: its box grown by half the spacing. */
class Chain implements BoundedItem {
    final Node2 node;
    private final Bounds bounds;

    Chain(Node2 node, Bounds bounds) {
        this.node = node;
        this.bounds = bounds;
    }

    @Override
    public Bounds getBounds() {
        return this.bounds;
    }
}
