package layout.grid;

/** A row of a partition {@link Grid}: index, offset (top) and height. */
public class Row {
    private final int index;
    private double offset;
    private double height;
    private double originalPosition;
    private double originalHeight;

    public Row(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public double getOffset() { return offset; }
    public double getPosition() { return offset; }
    public double position() { return offset; }

    public void setOffset(double offset) { this.offset = offset; }

    public double getHeight() { return height; }
    public double size() { return height; }

    public void setHeight(double height) { this.height = height; }

    /** Rows have no minimum height. */
    public double getMinHeight() { return 0; }

    /** Position and height as they were before the last layout. */
    public void setOriginalPosition(double p) { this.originalPosition = p; }

    public void setOriginalHeight(double h) { this.originalHeight = h; }
}
