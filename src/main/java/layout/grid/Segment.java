package layout.grid;

/** One cell of a partition {@link Grid}: a row and a column. */
public class Segment {
    private final Row row;
    private final Column column;

    public Segment(Row row, Column column) {
        this.row = row;
        this.column = column;
    }

    public Row getRow() { return row; }

    public Column getColumn() { return column; }
}
