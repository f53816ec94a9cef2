package app.layout;

import app.geom.Point;
import app.graph.Edge;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of CollinearBendHider: the bends hidden on one segment of an edge path. count is the
 * position of the segment's end point in the shortened path; ratios hold the distances of the
 * hidden bends from the segment start, turned into fractions of the segment by record.
 */
class BendSegment {
    final Edge edge;
    final int count;
    final List ratios = new ArrayList();

    BendSegment(Edge edge, int pos) {
        this.edge = edge;
        this.count = pos;
    }

    /** A segment that hides no bend. */
    boolean isDegenerate() {
        return ratios.isEmpty();
    }

    /** Turns the recorded distances into fractions of the segment from lp to lq. */
    void record(Point lp, Point lq) {
        double length = lp.distance(lq);
        for (int i = 0; i < ratios.size(); i++) {
            double d = ((Double) ratios.get(i)).doubleValue();
            ratios.set(i, new Double(length > 0 ? d / length : 0));
        }
    }
}
