package layout.grid;

/**
 * A column of a partition {@link Grid}: index, offset (left) and width. A column has no
 * minimum or maximum width, weight 1 and no extra spacing.
 */
public class Column {
    private final int index;
    private double offset;
    private double width;
    private double originalPosition;
    private double originalWidth;

    public Column(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public double getOffset() { return offset; }
    public double getPosition() { return offset; }
    public double position() { return offset; }

    public void setOffset(double offset) { this.offset = offset; }

    public double getWidth() { return width; }
    public double size() { return width; }

    public void setWidth(double width) { this.width = width; }

    public double getMinWidth() { return 0; }
    public double getMinimum() { return 0; }

    public double getMaximum() { return Double.MAX_VALUE; }

    public double getWeight() { return 1; }

    public double getSpacing() { return 0; }

    /** Position and width as they were before the last layout. */
    public void setOriginalPosition(double p) { this.originalPosition = p; }

    public void setOriginalWidth(double w) { this.originalWidth = w; }
}
