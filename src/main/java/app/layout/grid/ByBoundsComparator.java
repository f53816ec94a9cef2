package app.layout.grid;

import app.util.Arrays2;

import java.util.Comparator;

/** Orders segments by the minimum of their preferred range, or by the maximum of their allowed range if they have none. */
class ByBoundsComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Segment traceSegment1 = (Segment) o1;
        Segment traceSegment2 = (Segment) o2;

        // Segments without a preferred range are keyed by the upper end of their allowed range.
        // That range must then be non-null.
        double min1 = (traceSegment1.getPreferredRange() != null)
                ? traceSegment1.getPreferredRange().getMin()
                : traceSegment1.getAllowedRange().getMax();

        double min2 = (traceSegment2.getPreferredRange() != null)
                ? traceSegment2.getPreferredRange().getMin()
                : traceSegment2.getAllowedRange().getMax();

        return Arrays2.compare(min1, min2);
    }
}
