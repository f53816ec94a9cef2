package app.layout.grid;

/**
 * Routing descriptor of an edge: the minimal lengths of its first and last segments and the cost
 * weights of bends, overlaps and segments outside the edge's port group.
 */
class EdgeCostModel {
    private final double firstSegmentLength;
    private final double lastSegmentLength;

    EdgeCostModel(double firstSegmentLength, double lastSegmentLength) {
        this.firstSegmentLength = firstSegmentLength;
        this.lastSegmentLength = lastSegmentLength;
    }

    double firstSegmentLength() { return firstSegmentLength; }

    double getMinimalFirstSegmentLength() { return firstSegmentLength(); }

    double lastSegmentLength() { return lastSegmentLength; }

    double getMinimalLastSegmentLength() { return lastSegmentLength(); }

    double bendCost() { return 1; }

    double overlapCost() { return 10; }

    double groupCost() { return 5; }
}
