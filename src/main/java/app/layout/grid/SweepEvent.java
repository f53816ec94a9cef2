package app.layout.grid;

import app.geom.Point;

/**
 * A self crossing of a path: the crossing point of the segments with the indices start and end
 * (start lower).
 */
class SweepEvent {
    final Point point;
    private final int startIndex;
    private final int endIndex;

    SweepEvent(Point point, int startIndex, int endIndex) {
        this.point = point;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    int getStartIndex() { return startIndex; }

    int getEndIndex() { return endIndex; }
}
