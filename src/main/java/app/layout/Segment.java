package app.layout;

/** Axis-parallel channel segment from (x1, y1) to (x2, y2). */
class Segment {
    private final double x1, y1, x2, y2;

    Segment(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    double getX1() { return x1; }

    double getY1() { return y1; }

    double getX2() { return x2; }

    double getY2() { return y2; }
}
