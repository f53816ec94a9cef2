package b.f.a;

import app.table.grid.Column;
import app.table.grid.Table;

/** Owner of a column list being read: a table (its top-level columns) or a column (its nested ones). */
public class Handler {
    private final Table table;
    private final Column column;

    public Handler(Table table) {
        this.table = table;
        this.column = null;
    }

    public Handler(Column column) {
        this.table = null;
        this.column = column;
    }

    /** A new column at the end of the owner's list. */
    public Column addColumn() {
        return column != null ? column.addColumn() : table.addColumn();
    }
}
