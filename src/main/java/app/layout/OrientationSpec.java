package app.layout;

/**
 * Layout orientation stored for a graph: 0 top to bottom, 1 left to right, 2 bottom to top,
 * 3 right to left.
 */
public class OrientationSpec {
    private final byte orientation;

    public OrientationSpec(byte orientation) {
        this.orientation = orientation;
    }

    public byte getOrientation() { return orientation; }

    /** Whether the orientation runs vertically (0 and 2). */
    public boolean isVertical(byte orientation) { return (orientation & 1) == 0; }
}
