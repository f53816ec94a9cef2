/*
 * Collects a label's style and placement preferences as an int of bit flags, an optional angle, a
 * distance and the label size. Flags are combined with addFlag or replaced wholesale with setFlag,
 * and each is* query tests its own bit.
 */
package layout;

import app.geom.NodeBounds;

/**
 * Preferred placement and style of a label: flag bits, an angle, a distance and the label size
 * ({@link #getKey()}).
 */
public class StyleBuilder {
    /**
     * The values 1, 2, 16 and 32 use bits 0, 1, 4 and 5 for line and arrow style, while the
     * placement and visibility flags use bits 8 to 15, so both groups can be ORed together without
     * overlap.
     */
    public static final int STRAIGHT = 1;
    public static final int ROUNDED = 2;
    public static final int OPEN = 16;
    public static final int FILLED = 32;
    public static final int AT_SOURCE = 1 << 8;
    public static final int AT_TARGET = 1 << 9;
    public static final int NEAR_SOURCE = 1 << 10;
    public static final int CENTERED = 1 << 11;
    public static final int LEADING = 1 << 12;
    public static final int LEFT_OF_EDGE = 1 << 13;
    public static final int RIGHT_OF_EDGE = 1 << 14;
    public static final int HIDDEN = 1 << 15;

    private int flags;
    /**
     * NaN means no angle was given; hasAngle tests for it, so setting NaN later clears the angle
     * again.
     */
    private double angle = Double.NaN;
    private double distance;
    private NodeBounds key;

    public StyleBuilder() {
    }

    /** A builder for a label of the given size. */
    public StyleBuilder(NodeBounds size) {
        this.key = size;
    }

    /**
     * Copies field by field, so the size object is shared with the other builder, not duplicated.
     */
    public StyleBuilder(StyleBuilder other) {
        this.flags = other.flags;
        this.angle = other.angle;
        this.distance = other.distance;
        this.key = other.key;
    }

    /** Replaces the flags. */
    public void setFlag(int flag) { flags = flag; }

    public void addFlag(int flag) { flags |= flag; }

    private boolean has(int bit) { return (flags & bit) != 0; }

    public boolean isStraight() { return has(STRAIGHT); }
    public boolean isRounded() { return has(ROUNDED); }
    public boolean isOpen() { return has(OPEN); }
    public boolean isFilled() { return has(FILLED); }
    /**
     * True when either arrow bit is set: flags 16 gives 16 & 48 = 16, so an open arrow counts.
     */
    public boolean hasArrow() { return has(OPEN | FILLED); }
    public boolean isAtSource() { return has(AT_SOURCE); }
    public boolean isAtTarget() { return has(AT_TARGET); }
    public boolean isNearSource() { return has(NEAR_SOURCE); }
    public boolean isCentered() { return has(CENTERED); }
    public boolean isLeading() { return has(LEADING); }
    public boolean isLeftOfEdge() { return has(LEFT_OF_EDGE); }
    public boolean isRightOfEdge() { return has(RIGHT_OF_EDGE); }
    public boolean isHidden() { return has(HIDDEN); }

    public boolean hasAngle() { return !Double.isNaN(angle); }

    public double getAngle() { return angle; }

    public void setAngle(double angle) { this.angle = angle; }

    public double getDistance() { return distance; }

    /** The label size. */
    public NodeBounds getKey() { return key; }
}
