/*
 * Orders segments by the minimum of their range and returns only the sign, so minimums of 3 and 5
 * give -1.
 */
package app.layout.grid;

import java.util.Comparator;

/**
 * Comparator that compares two segments on position.
 */
class ByPositionComparator implements Comparator {

    private ByPositionComparator() {

    }

    public int compare(Object o1, Object o2) {
        Segment traceSegment1 = (Segment) o1;
        Segment traceSegment2 = (Segment) o2;

        double diff = traceSegment1.getRange().getMin() -
                traceSegment2.getRange().getMin();

        return diff == 0.0
                ? 0
                : diff < 0.0 ? -1 : 1;
    }

    /**
     * The extra argument is ignored; this constructor only delegates to the private one.
     */
    ByPositionComparator(ByBoundsComparator unused) {
        this();
    }
}
