package app.layout.grid;

/** Cost record of a path segment in a RouteSlot: the bend it was costed with. */
class PathCost {
    private final SegmentBend bend;

    PathCost(SegmentBend bend) {
        this.bend = bend;
    }

    SegmentBend bend() { return bend; }
}
