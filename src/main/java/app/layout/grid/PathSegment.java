package app.layout.grid;

import layout.Direction;

/**
 * A step of a path search: the grid cell entered, the direction of the move and the bend chosen,
 * linked to its predecessor (and successor, link).
 */
class PathSegment {
    private final GridCell cell;
    private final Direction direction;
    private SegmentBend bend;
    private PathSegment predecessor;
    private PathSegment link;
    private boolean settled;
    private double cost;

    PathSegment(GridCell cell, Direction direction, SegmentBend bend) {
        this.cell = cell;
        this.direction = direction;
        this.bend = bend;
    }

    /** A copy with the same cell, direction, bend, links and cost. */
    PathSegment(PathSegment other) {
        this(other.cell, other.direction, other.bend);
        predecessor = other.predecessor;
        link = other.link;
        settled = other.settled;
        cost = other.cost;
    }

    GridCell cell() { return cell; }

    Direction direction() { return direction; }

    SegmentBend bend() { return bend; }

    void setBend(SegmentBend bend) { this.bend = bend; }

    PathSegment predecessor() { return predecessor; }

    void setPredecessor(PathSegment predecessor) {
        this.predecessor = predecessor;
        if (predecessor != null) predecessor.link = this;
    }

    /** The segment that follows this one, or null. */
    PathSegment link() { return link; }

    boolean isSettled() { return settled; }

    void setSettled(boolean settled) { this.settled = settled; }

    void setCost(double cost) { this.cost = cost; }
}
