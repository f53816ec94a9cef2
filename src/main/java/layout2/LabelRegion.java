/*
 * Immutable holder for a label's candidate box, given as x, y, width and height, and its preferred
 * location. The constructor stores all five values as passed, with no check that the location lies
 * inside the box, and each getter returns its value unchanged.
 */
package layout2;

import app.geom.Point;

/** The box where a label may go, with the preferred label location. */
final class LabelRegion {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final Point location;

    LabelRegion(double x, double y, double width, double height, Point location) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.location = location;
    }

    double getX() {
        return this.x;
    }

    double getY() {
        return this.y;
    }

    double getWidth() {
        return this.width;
    }

    double getHeight() {
        return this.height;
    }

    Point getLocation() {
        return this.location;
    }
}
