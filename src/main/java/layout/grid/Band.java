package layout.grid;

/** What a {@link Row} and a {@link Column} share: index, offset and size along their axis. */
abstract class Band {
    private final int index;
    private double offset;
    private double size;
    private double originalPosition;
    private double originalSize;

    Band(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public double getOffset() { return offset; }
    public double getPosition() { return offset; }
    public double position() { return offset; }

    public void setOffset(double offset) { this.offset = offset; }

    public double size() { return size; }

    void setSize(double size) { this.size = size; }

    /** Position and size as they were before the last layout. */
    public void setOriginalPosition(double p) { this.originalPosition = p; }

    void setOriginalSize(double s) { this.originalSize = s; }
}
