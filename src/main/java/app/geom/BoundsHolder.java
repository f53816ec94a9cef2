package app.geom;

/** Holder of a Bounds. */
public class BoundsHolder {
    private Bounds bounds;
    private OrientedBox geometry;

    public BoundsHolder(Bounds bounds) { this.bounds = bounds; }

    public Bounds getBounds() { return bounds; }

    /** Size of the held geometry (of the oriented box, if one was set). */
    public NodeBounds getSize() { return geometry != null ? geometry.getSize() : bounds; }

    /** Holds the given oriented box; the bounds become its bounding box. */
    public void setGeometry(OrientedBox box) {
        geometry = box;
        bounds = box.getBounds();
    }
}
