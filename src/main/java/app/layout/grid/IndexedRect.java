/*
 * Line segment that carries a fixed integer index. The package-visible constructors take an
 * ignored Marker and delegate to private ones. The segment form copies the start and end points.
 */
package app.layout.grid;

import app.geom.LineSegment;
import app.geom.Point;

class IndexedRect extends LineSegment {
    final int index;

    private IndexedRect(LineSegment e, int index) {
        this(e.getStart(), e.getEnd(), index);
    }

    private IndexedRect(Point start, Point end, int index) {
        super(start, end);
        this.index = index;
    }

    IndexedRect(Point start, Point end, int index, Marker unused) {
        this(start, end, index);
    }

    IndexedRect(LineSegment e, int index, Marker unused) {
        this(e, index);
    }
}
