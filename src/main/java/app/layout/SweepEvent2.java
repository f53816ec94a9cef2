/*
 * Base sweep event holding a mutable type code and position, ordered first by position through
 * Arrays2.compare and then by type. Only the kinds FIRST, SECOND and THIRD get a tie order here.
 * START, END and unknown codes compare equal at the same position, and subclasses such as
 * EndpointEvent supply their own order.
 */
package app.layout;

import app.util.Arrays2;
import app.util.SweepItem;

abstract class SweepEvent2 implements Comparable, SweepItem {
    private byte type;
    private double position;

    static final byte KIND_FIRST = 0;
    static final byte KIND_SECOND = 1;
    static final byte KIND_THIRD = 2;
    static final byte KIND_START = 3;
    static final byte KIND_END = 4;

    protected SweepEvent2(final byte type, final double position) {
        this.type = type;
        this.position = position;
    }

    /**
     * Changing the position or type of an event already in a sorted list leaves that list out of
     * order until it is sorted again.
     */
    public void setPosition(final double position) {
        this.position = position;
    }

    public void setType(final byte type) {
        this.type = type;
    }

    public int compareTo(final Object other) {
        final SweepEvent2 otherEvent = (SweepEvent2) other;
        int diff = Arrays2.compare(position, otherEvent.getPosition());
        if (diff != 0) {
            return diff;
        }
        switch (getType()) {
            // At equal position FIRST sorts after SECOND and before THIRD, and SECOND sorts after
            // THIRD; each pair's reverse case below returns the opposite sign.
            case KIND_FIRST:
                switch (otherEvent.getType()) {
                    case KIND_FIRST:
                        return 0;
                    case KIND_SECOND:
                        return 1;
                    case KIND_THIRD:
                        return -1;
                    default:
                        return 0;
                }
            case KIND_SECOND:
                switch (otherEvent.getType()) {
                    case KIND_FIRST:
                        return -1;
                    case KIND_SECOND:
                        return 0;
                    case KIND_THIRD:
                        return 1;
                    default:
                        return 0;
                }
            case KIND_THIRD:
                switch (otherEvent.getType()) {
                    case KIND_FIRST:
                        return 1;
                    case KIND_SECOND:
                        return -1;
                    case KIND_THIRD:
                        return 0;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    public double getPosition() {
        return position;
    }

    public byte getType() {
        return type;
    }
}
