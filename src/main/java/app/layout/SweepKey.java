package app.layout;

/** Key of the channel sweep tree: ordered by x, then y. */
class SweepKey implements Comparable {
    public final double x;
    public final double y;

    SweepKey(double x, double y, Object unused) {
        this.x = x;
        this.y = y;
    }

    public int compareTo(Object o) {
        SweepKey k = (SweepKey) o;
        int c = Double.compare(x, k.x);
        return c != 0 ? c : Double.compare(y, k.y);
    }
}
