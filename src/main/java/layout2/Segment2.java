package layout2;

import app.geom.Point;
import java.util.Comparator;

/** A candidate segment for a label, with its weight (lower is better). */
final class Segment2 {
    /** Lower weight first; equal weights by start, then end point, so distinct segments never tie. */
    static final Comparator COMPARATOR = (a, b) -> {
        Segment2 s = (Segment2) a;
        Segment2 t = (Segment2) b;
        int c = Double.compare(s.weight, t.weight);
        if (c == 0) c = Double.compare(s.start.getX(), t.start.getX());
        if (c == 0) c = Double.compare(s.start.getY(), t.start.getY());
        if (c == 0) c = Double.compare(s.end.getX(), t.end.getX());
        if (c == 0) c = Double.compare(s.end.getY(), t.end.getY());
        return c;
    };

    final Point start;
    final Point end;
    final double weight;

    Segment2(Point start, Point end, double weight) {
        this.start = start;
        this.end = end;
        this.weight = weight;
    }
}
