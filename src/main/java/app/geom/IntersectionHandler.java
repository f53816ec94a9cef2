package app.geom;

/** Receives the intersecting pairs found by Intersections. */
public interface IntersectionHandler {
    void handle(Object a, Object b);
}
