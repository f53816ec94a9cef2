package layout.grid;

/**
 * A column of a partition {@link Grid}: index, offset (left) and width. A column has no
 * minimum or maximum width, weight 1 and no extra spacing.
 */
public class Column extends Band {
    public Column(int index) {
        super(index);
    }

    public double getWidth() { return size(); }

    public void setWidth(double width) { setSize(width); }

    public double getMinWidth() { return 0; }
    public double getMinimum() { return 0; }

    public double getMaximum() { return Double.MAX_VALUE; }

    public double getWeight() { return 1; }

    public double getSpacing() { return 0; }

    public void setOriginalWidth(double w) { setOriginalSize(w); }
}
