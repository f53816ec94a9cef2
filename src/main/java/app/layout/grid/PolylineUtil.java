package app.layout.grid;

import app.geom.LineSegment;
import app.graph.Edge;
import layout.LayoutGraph;

/** Segment helpers of the polyline router. */
class PolylineUtil {
    private static final double EPSILON = 1.0e-6;

    /** Guard flag read by the loops of the package; always false. */
    static boolean earlyExit = false;

    private PolylineUtil() {
    }

    /** The segments of the whole path of the edge. */
    static LineSegment[] getSegments(Edge e, LayoutGraph graph) {
        app.geom.Polyline path = graph.getEdgePath(e);
        LineSegment[] result = new LineSegment[path.segmentCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = path.segment(i);
        }
        return result;
    }

    static boolean isHorizontal(LineSegment s) {
        return Math.abs(s.getDeltaY()) < EPSILON;
    }

    static boolean isVertical(LineSegment s) {
        return Math.abs(s.getDeltaX()) < EPSILON;
    }

    /** A segment without a direction (zero length, NaN slope) may take any orientation. */
    static boolean isUnconstrained(double slope) {
        return Double.isNaN(slope);
    }
}
