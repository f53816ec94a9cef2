package app.layout.grid;

import java.util.ArrayList;

/** The path found for an edge: its path segments in order. */
class EdgePath {
    private final ArrayList segments = new ArrayList();

    ArrayList segments() { return segments; }

    int segmentCount() { return segments.size(); }

    PathSegment segment(int i) { return (PathSegment) segments.get(i); }

    void setSegment(int i, PathSegment segment) { segments.set(i, segment); }

    int indexOf(PathSegment segment) { return segments.indexOf(segment); }
}
