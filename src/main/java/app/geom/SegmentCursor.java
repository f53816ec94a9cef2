package app.geom;

/** Cursor over the segments of a path. */
public interface SegmentCursor {
    boolean ok();
    default boolean valid() { return ok(); }
    void next();
    LineSegment segment();
}
