/*
 * A sweep event that also carries a SweepOwner. Its ordering replaces the inherited one: events
 * sort by position, and at equal positions an END event comes before a START event, while any
 * other pairing compares equal.
 */
package app.layout;

import app.util.Arrays2;

class EndpointEvent extends SweepEvent2 {
    private final SweepOwner owner;

    EndpointEvent(final byte type, final double position, final SweepOwner owner) {
        super(type, position);
        this.owner = owner;
    }

    SweepOwner getOwner() {
        return owner;
    }

    /**
     * Example: an END at 5 sorts before a START at 5, and both follow any event at 4.
     */
    public int compareTo(final Object other) {
        final SweepEvent2 otherEvent = (SweepEvent2) other;
        int diff = Arrays2.compare(getPosition(), otherEvent.getPosition());
        if (diff != 0) {
            return diff;
        }
        switch (getType()) {
            case SweepEvent2.KIND_START:
                switch (otherEvent.getType()) {
                    case SweepEvent2.KIND_START:
                        return 0;
                    case SweepEvent2.KIND_END:
                        return 1;
                    default:
                        return 0;
                }
            case SweepEvent2.KIND_END:
                switch (otherEvent.getType()) {
                    case SweepEvent2.KIND_START:
                        return -1;
                    case SweepEvent2.KIND_END:
                        return 0;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Any type other than START prints as End.
     */
    public String toString() {
        return "x = " + getPosition() + ", " + "type = " + (getType() == SweepEvent2.KIND_START ? "Start" : "End");
    }
}
