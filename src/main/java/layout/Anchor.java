package layout;

import app.graph.DataProvider;
import app.graph.Edge;

/**
 * Port constraint of an edge end: the side of the node the end must lie on (0 any, 1 north, 2
 * south, 4 east, 8 west) and whether it is strong, i.e. fixed at its current point.
 */
public class Anchor {
    private final byte side;
    private final boolean strong;

    public Anchor(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static Anchor create(byte side, boolean strong) {
        return new Anchor(side, strong);
    }

    public static Anchor of(byte side, boolean strong) { return create(side, strong); }

    public static Anchor of(byte side) { return create(side, false); }

    /** The constraint registered under {@link PortKeys#SPC_KEY} for the source end, or null. */
    public static Anchor sourceConstraint(LayoutGraph g, Edge e) {
        return constraint(g, PortKeys.SPC_KEY, e);
    }

    /** The constraint registered under {@link PortKeys#TPC_KEY} for the target end, or null. */
    public static Anchor targetConstraint(LayoutGraph g, Edge e) {
        return constraint(g, PortKeys.TPC_KEY, e);
    }

    public static Anchor getAnchor(LayoutGraph g, Edge e) { return sourceConstraint(g, e); }

    private static Anchor constraint(LayoutGraph g, Object key, Edge e) {
        DataProvider dp = g.getDataProvider(key);
        return dp != null ? (Anchor) dp.get(e) : null;
    }

    public byte getSide() { return side; }
    public byte getType() { return side; }

    public boolean isStrong() { return strong; }
    public boolean isFixed() { return strong; }

    /** The side as a candidate side mask ({@link BendPoint}): any side gives all four. */
    public int offset() { return side == 0 ? BendPoint.ANY_SIDE : side; }

    public boolean isAnySide() { return side == 0; }
    public boolean isNone() { return side == 0; }
    public boolean isUnconstrained() { return side == 0; }

    public boolean isNorth() { return side == 1; }
    public boolean isTop() { return side == 1; }
    public boolean isAbove() { return side == 1; }

    public boolean isSouth() { return side == 2; }
    public boolean isBottom() { return side == 2; }
    public boolean isBelow() { return side == 2; }

    public boolean isEast() { return side == 4; }
    public boolean isRight() { return side == 4; }

    public boolean isWest() { return side == 8; }
    public boolean isLeft() { return side == 8; }

    /** Aliases used by the layered layout's port handling. */
    public byte getKind() { return side; }
    public boolean isFree() { return side == 0; }
    public boolean getValue() { return strong; }
    public boolean isExact() { return strong; }
    public boolean isMerged() { return strong; }
    public boolean isLocked() { return side != 0; }
    /** The side where a top-down edge leaves its source (south) or enters its target (north). */
    public boolean isSourceSide() { return side == 2; }
    public boolean isTargetSide() { return side == 1; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Anchor && ((Anchor) o).side == side && ((Anchor) o).strong == strong;
    }

    @Override
    public int hashCode() { return side * 2 + (strong ? 1 : 0); }

    @Override
    public String toString() { return "Anchor(" + side + (strong ? ",strong)" : ")"); }
}
