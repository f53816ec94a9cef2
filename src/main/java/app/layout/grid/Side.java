package app.layout.grid;

import layout.Anchor;
import layout.BendPoint;
import layout.Direction;

/**
 * The side of a cell. This class provides type-safe
 * constants for the four sides of a rectangle.
 */

public class Side {
    /** Represents the top side of a cell. */
    public static final Side TOP    = new Side();

    /** Represents the bottom side of a cell. */
    public static final Side BOTTOM = new Side();

    /** Represents the left side of a cell. */
    public static final Side LEFT   = new Side();

    /** Represents the right side of a cell. */
    public static final Side RIGHT  = new Side();

    // private constructor: force using constants
    private Side() { }

    /**
     * Returns the side represented by the given direction.
     * @param direction the direction to resolve
     * @return the side represented by this direction or <code>null</code>
     *         if no such side available.
     */
    public static Side fromLayoutType(Direction direction) {
        // Every direction maps to the same-named side.
        if (Direction.UP == direction)  return TOP;
        if (Direction.DOWN == direction)   return BOTTOM;
        if (Direction.LEFT == direction)  return LEFT;
        if (Direction.RIGHT == direction) return RIGHT;
        return null;
    }

    /**
     * Returns the side represented by the opposite of the given direction.
     * @param linkType the direction to resolve
     * @return the side represented by the opposite direction.
     */
    public static Side fromType(Direction linkType) {
        // After the reversal, UP gives BOTTOM and LEFT gives RIGHT. A null direction throws
        // NullPointerException.
        return fromLayoutType(linkType.opposite());
    }

    /**
     * Returns the side represented by the given anchor.
     * @param port the anchor to alias as side
     * @return the side represented by this anchor, see also
     *         {@link #TOP}, {@link #BOTTOM}, {@link #LEFT}, {@link #RIGHT}.
     */
    public static Side fromSide(Anchor port) {
        // An anchor reporting several sides resolves in this order, top first. No side gives null.
        if (port.isTop()) return TOP;
        if (port.isBottom()) return BOTTOM;
        if (port.isLeft()) return LEFT;
        if (port.isRight()) return RIGHT;
        return null;
    }

    /**
     * Returns the side of the anchor of the given point.
     * @param po the point to alias as side
     * @return the side represented by the anchor of this point, see also
     *         {@link #TOP}, {@link #BOTTOM}, {@link #LEFT}, {@link #RIGHT}.
     */
    public static Side fromEdge(BendPoint po) {
        return fromSide(po.getAnchor());
    }

    /**
     * Returns the opposite side of this side.
     * @return the opposite side.
     */
    public Side opposite() {
        if (this == TOP) return BOTTOM;
        if (this == BOTTOM) return TOP;
        if (this == RIGHT) return LEFT;
        if (this == LEFT) return RIGHT;
        return null;
    }
}
