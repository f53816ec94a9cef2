package layout;

/**
 * Class representing the four cardinal compass directions.
 */
public final class Direction {

    /**
     * The constructor is private, so only these four instances exist and directions can be
     * compared with ==.
     */
    public static final Direction UP;

    public static final Direction RIGHT;

    public static final Direction DOWN;

    public static final Direction LEFT;

    static {

        UP = new Direction(0);
        RIGHT = new Direction(1);
        DOWN = new Direction(2);
        LEFT = new Direction(3);
    }

    private final int index;

    private Direction(final int i) {
        index = i;
    }

    /**
     * Returns the direction turned clockwise by 90 degrees.
     * @return the direction turned clockwise by 90 degrees
     */
    public Direction turnClockwise() {
        // This equals the direction at (index + 1) % 4, so LEFT (3) turns to UP (0). The default
        // branch cannot be reached by the four constants.
        switch (index) {
            case (0):
                return RIGHT;
            case (1):
                return DOWN;
            case (2):
                return LEFT;
            case (3):
                return UP;
            default:
                throw new IllegalArgumentException("Invalid direction: "
                        + index);
        }
    }

    /**
     * Returns the direction turned counterclockwise by 90 degrees.
     * @return the direction turned counterclockwise by 90 degrees
     */
    public Direction turnCounterclockwise() {
        // This equals the direction at (index + 3) % 4, so UP (0) turns to LEFT (3).
        switch (index) {
            case (0):
                return LEFT;
            case (1):
                return UP;
            case (2):
                return RIGHT;
            case (3):
                return DOWN;
            default:
                throw new IllegalArgumentException("Invalid direction: "
                        + index);
        }
    }

    /**
     * Returns the opposite direction, e.g. UP for DOWN and LEFT for RIGHT.
     * @return the opposite direction
     */
    public Direction opposite() {
        // This equals the direction at (index + 2) % 4, so RIGHT (1) gives LEFT (3).
        switch (index) {
            case (0):
                return DOWN;
            case (1):
                return LEFT;
            case (2):
                return UP;
            case (3):
                return RIGHT;
            default:
                throw new IllegalArgumentException("Invalid direction: "
                        + index);
        }
    }

    /**
     * Returns whether this direction is horizontal, that is, LEFT or RIGHT.
     * @return whether this direction is horizontal
     */
    public boolean isHorizontal() {
        return index == 1 || index == 3;
    }

    /**
     * Returns whether this direction is vertical, that is, UP or DOWN.
     * @return whether this direction is vertical
     */
    public boolean isVertical() {
        return index == 0 || index == 2;
    }

    /**
     * Returns the index number of this direction. Indices are assigned, starting
     * at 0 with UP, then RIGHT, DOWN and LEFT in a clockwise fashion.
     * @return the index number
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns a string representation of this direction.
     * @return a string representation of this direction
     */
    public String toString() {
        // The result is a one-character arrow, not the constant name.
        switch (index) {
            case 0:
                return "^";
            case 1:
                return ">";
            case 2:
                return "v";
            case 3:
                return "<";
            default:
                throw new IllegalArgumentException("Invalid direction: " + index);
        }
    }

}
