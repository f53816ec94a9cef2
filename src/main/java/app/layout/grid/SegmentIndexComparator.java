/*
 * Compares path builders at a fixed segment index, first by segment type and then by coordinate.
 * The owner is stored but not read when comparing.
 */
package app.layout.grid;

import java.util.Comparator;

/** Sorts by segment type, then by coordinate, at the specified segment index. */
class SegmentIndexComparator implements Comparator {
    private final Owner owner;
    private final int segmentIndex;

    SegmentIndexComparator(Owner owner, int segmentIndex) {
        this.owner   = owner;
        this.segmentIndex = segmentIndex;
    }


    public int compare(Object o1, Object o2) {
        PolylinePathBuilder p1 = (PolylinePathBuilder)o1;
        PolylinePathBuilder p2 = (PolylinePathBuilder)o2;

        // Types are compared by subtraction, so a smaller type sorts first. When the types are
        // equal, coordinates 4.0 and 2.5 give 1.
        int typeDiff = p1.segmentTypes[segmentIndex] - p2.segmentTypes[segmentIndex];
        if (typeDiff != 0) return typeDiff;

        double coord1 = p1.coordinates[segmentIndex];
        double coord2 = p2.coordinates[segmentIndex];

        double d = coord1 - coord2;

        if (d == 0) return 0;
        else if (d < 0) return -1;
        else return 1;
    }
}
