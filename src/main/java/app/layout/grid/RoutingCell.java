package app.layout.grid;

import app.geom.Bounds;

/** A rectangular routing area, e.g. the source or target area of a routing pass. */
public class RoutingCell {
    private final Bounds bounds;

    public RoutingCell(Bounds bounds) {
        this.bounds = bounds;
    }

    public Bounds bounds() { return bounds; }
}
