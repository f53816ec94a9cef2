package app.layout.grid;

import layout.Direction;

import java.util.List;

/**
 * A channel segment of a trace: its layer, direction, the range it spans and the ranges it may
 * (allowed) and should (preferred) be placed in. Grouped segments get a common parent.
 */
class Segment {
    private final int layer;
    private final Direction direction;
    private final Interval range;
    private final Interval preferred;
    private final Interval allowed;
    private byte priority;
    private Group group;

    Segment(Object owner, int layer, Direction direction, Interval range, Interval preferred, Interval allowed, List children) {
        this.layer = layer;
        this.direction = direction;
        this.range = range;
        this.preferred = preferred;
        this.allowed = allowed;
    }

    int getLayer() { return layer; }

    Direction getDirection() { return direction; }

    boolean isHorizontal() { return direction.isHorizontal(); }

    byte getPriority() { return priority; }

    void setPriority(byte priority) { this.priority = priority; }

    Interval getRange() { return range; }

    Interval getPreferredRange() { return preferred; }

    Interval getAllowedRange() { return allowed; }

    void setGroup(Group group) { this.group = group; }
}
