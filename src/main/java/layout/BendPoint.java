package layout;

/**
 * Port candidate of an edge end: the node sides it may lie on (bit mask 1 north, 2 south, 4 east,
 * 8 west), optionally a fixed point (relative to the node center) and a cost. Collections of
 * candidates per edge are registered under {@link #SOURCE_KEY} and {@link #TARGET_KEY}.
 */
public class BendPoint {
    public static final Object SOURCE_KEY = "layout.BendPoint.SOURCE_KEY";
    public static final Object TARGET_KEY = "layout.BendPoint.TARGET_KEY";
    public static final Object LAYOUT_KEY = SOURCE_KEY;
    public static final Object ROUTE_KEY = TARGET_KEY;
    public static final Object PORT_DESCRIPTOR_KEY = "layout.BendPoint.PORT_DESCRIPTOR_KEY";
    public static final Object GROUP_DESCRIPTOR_KEY = "layout.BendPoint.GROUP_DESCRIPTOR_KEY";
    /** All four sides. */
    public static final int ANY_SIDE = 15;

    private final int sides;
    private final boolean fixed;
    private final double x;
    private final double y;
    private final double cost;

    private BendPoint(int sides, boolean fixed, double x, double y, double cost) {
        this.sides = sides;
        this.fixed = fixed;
        this.x = x;
        this.y = y;
        this.cost = cost;
    }

    public static BendPoint create(double x, double y, int sides, double cost) {
        return new BendPoint(sides, true, x, y, cost);
    }

    public static BendPoint create(double x, double y, int sides) { return create(x, y, sides, 0); }

    public static BendPoint of(double x, double y, int sides) { return create(x, y, sides, 0); }

    public static BendPoint create(int sides, double cost) {
        return new BendPoint(sides, false, 0, 0, cost);
    }

    public static BendPoint forSides(int sides) { return create(sides, 0); }

    /** A free candidate on the side of the port constraint. */
    public static BendPoint create(Anchor a) { return create(a.offset(), 0); }

    public static BendPoint of(Anchor a) { return create(a); }

    public int getSides() { return sides; }

    public boolean hasSide(int side) { return (sides & side) != 0; }

    public double getCost() { return cost; }

    /** Whether the candidate has a fixed point. */
    public boolean isFixed() { return fixed; }
    public boolean hasPoint() { return fixed; }
    public boolean isStrong() { return fixed; }

    public double getX() { return x; }
    public double x() { return x; }
    public double getY() { return y; }
    public double y() { return y; }

    /** The port constraint of the first side (north, south, east, west) the candidate allows. */
    public Anchor toAnchor() {
        for (int s : new int[] {1, 2, 4, 8}) {
            if (hasSide(s)) {
                return Anchor.create((byte) s, fixed);
            }
        }
        return Anchor.create((byte) 0, fixed);
    }

    public Anchor getAnchor() { return toAnchor(); }

    /**
     * Names the layered layout uses; candidates are given in its own orientation, so the direction
     * and slot arguments select nothing. Kind 255 means any side.
     */
    public int getKind() { return sides == ANY_SIDE ? 255 : sides; }
    public int classify(byte direction) { return getKind(); }
    public int getLane(byte direction) { return getKind(); }
    public boolean isSet() { return fixed; }
    public boolean hasOffset() { return fixed; }
    public boolean isActive() { return fixed; }
    public double getX(byte direction) { return x; }
    public double getY(byte direction) { return y; }
    public double getXOffset(byte direction, int slot) { return x; }
    public double getYOffset(byte direction, int slot) { return y; }
    public double getOffsetA(byte direction, int slot) { return x; }
    public double getOffsetB(byte direction, int slot) { return y; }
    public double coordX(byte direction, int slot) { return x; }
    public double coordY(byte direction, int slot) { return y; }
    public Anchor toAnchor(byte direction) { return toAnchor(); }

    /** The candidates registered for the source (or target) end of the edge, or null. */
    public static java.util.Collection getBendPoints(app.graph.Graph g, app.graph.Edge e, boolean source) {
        app.graph.DataProvider dp = g.getDataProvider(source ? SOURCE_KEY : TARGET_KEY);
        return dp == null ? null : (java.util.Collection) dp.get(e);
    }
}
