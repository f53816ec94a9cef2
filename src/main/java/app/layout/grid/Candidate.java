/*
 * Holds the bounds of one segment or oriented range, snapped inward to the grid when a grid is
 * given and one step fits, otherwise the raw range. The count starts at 1.
 */
package app.layout.grid;

class Candidate {
    final Interval bounds;

    Candidate(Segment segment, Grid orientedGrid) {
        this.bounds = orientedGrid == null || !orientedGrid.fits(segment.getRange(), segment.isHorizontal())
                ? segment.getRange()
                : orientedGrid.snapBounds(segment.getRange(), segment.isHorizontal());
        this.count = 1;
    }

    Candidate(RangeSpec rangeProxy, Grid orientedGrid) {
        Interval segBounds = rangeProxy.getRange();
        // A range that is not vertical is treated as horizontal when it is tested and snapped.
        this.bounds = orientedGrid == null || !orientedGrid.fits(segBounds, !rangeProxy.isVertical())
                ? segBounds
                : orientedGrid.snapBounds(segBounds, !rangeProxy.isVertical());
        this.count = 1;
    }

    double minX;
    double minY;
    int count;
    Group group;
}
