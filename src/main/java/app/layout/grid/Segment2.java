package app.layout.grid;

import app.geom.IntersectionHandler;
import app.geom.LineSegment;
import app.geom.Point;

/**
 * Collects self crossings of a path from the intersecting pairs of its indexed segments. Pairs
 * of neighbouring segments (which share an end) do not count; the crossing with the lowest start
 * index is kept.
 */
class Segment2 implements IntersectionHandler {
    private SweepEvent crossing;

    public void handle(Object a, Object b) {
        IndexedRect s = (IndexedRect) a, t = (IndexedRect) b;
        if (Math.abs(s.index - t.index) < 2) return;
        Point p = LineSegment.intersection(s, t);
        int start = Math.min(s.index, t.index);
        if (p != null && (crossing == null || start < crossing.getStartIndex())) {
            crossing = new SweepEvent(p, start, Math.max(s.index, t.index));
        }
    }

    static SweepEvent getCrossing(Segment2 s) { return s.crossing; }

    static boolean hasCrossing(Segment2 s) { return s.crossing != null; }
}
