package app.layout;

import app.geom.Point;

/** A reference point: the anchor of an {@link Offset} and of the bus-routing grid. */
class Landmark {
    private final Point point;

    Landmark(Point point) {
        this.point = point;
    }

    Point getPoint() { return point; }
}
