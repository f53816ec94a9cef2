package app.geom;

/** Item with a bounding rectangle (input of Intersections). */
public interface BoundedItem {
    Bounds getBounds();
}
