package layout.grid;

/**
 * A column of a partition {@link Grid}: index, offset (left), width and minimum width. A column has
 * no maximum width, weight 1 and no extra spacing.
 */
public class Column {
    private final int index;
    private double offset;
    private double width;
    private double minWidth;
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

    public double getMinWidth() { return minWidth; }
    public double getMinimum() { return minWidth; }

    public void setMinWidth(double minWidth) { this.minWidth = minWidth; }

    public double getMaximum() { return Double.MAX_VALUE; }

    public double getWeight() { return 1; }

    public double getSpacing() { return 0; }

    /** Position and width as they were before the last layout. */
    public double getOriginalPosition() { return originalPosition; }

    public void setOriginalPosition(double p) { this.originalPosition = p; }

    public double getOriginalWidth() { return originalWidth; }

    public void setOriginalWidth(double w) { this.originalWidth = w; }
}
