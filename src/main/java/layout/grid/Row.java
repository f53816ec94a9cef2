package layout.grid;

/** A row of a partition {@link Grid}: index, offset (top) and height. */
public class Row extends Band {
    public Row(int index) {
        super(index);
    }

    public double getHeight() { return size(); }

    public void setHeight(double height) { setSize(height); }

    /** Rows have no minimum height. */
    public double getMinHeight() { return 0; }

    public void setOriginalHeight(double h) { setOriginalSize(h); }
}
