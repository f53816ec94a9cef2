package app.geom;

/** Cursor over the points of a path. */
public interface PointCursor {
    boolean ok();
    void next();
    Point point();
}
