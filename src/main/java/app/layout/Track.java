package app.layout;

/** A routing track: a vertical line at x or a horizontal line at y. */
class Track {
    private final double x;
    private final double y;
    private final boolean vertical;

    Track(double x, double y, boolean vertical) {
        this.x = x;
        this.y = y;
        this.vertical = vertical;
    }

    boolean isVertical() { return vertical; }

    double getX() { return x; }

    double getY() { return y; }
}
