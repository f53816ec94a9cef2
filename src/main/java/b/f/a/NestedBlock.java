package b.f.a;

import app.table.grid.Row;
import app.table.grid.Table;

/** Owner of a row list being read: a table (its top-level rows) or a row (its nested ones). */
public class NestedBlock {
    private final Table table;
    private final Row row;

    public NestedBlock(Table table) {
        this.table = table;
        this.row = null;
    }

    public NestedBlock(Row row) {
        this.table = null;
        this.row = row;
    }

    /** A new row at the end of the owner's list. */
    public Row addRow() {
        return row != null ? row.addRow() : table.addRow();
    }
}
