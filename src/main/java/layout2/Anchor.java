/*
 * Mutable pair of a coordinate and a side byte. LabelPlacer counts a SIDE_BEGIN anchor for any
 * candidate position not smaller than it, and a SIDE_END anchor for any candidate not larger than
 * it.
 */
package layout2;

class Anchor {

    public static final byte SIDE_BEGIN = 0;
    public static final byte SIDE_END = 1;

    private double position;

    private byte side;

    Anchor(final double position, final byte side) {
        this.side = side;
        this.position = position;
    }

    public byte getSide() {
        return this.side;
    }

    public void setSide(final byte side) {
        this.side = side;
    }

    public double getPosition() {
        return this.position;
    }

    public void setPosition(final double position) {
        this.position = position;
    }
}
