package app.layout.grid;

/** Keys of the values a GridCell holds: the lists of source and target nodes that touch it. */
class CellKeys {
    static final Object SOURCE_LIST_KEY = "app.layout.grid.CellKeys.SOURCE_LIST_KEY";
    static final Object TARGET_LIST_KEY = "app.layout.grid.CellKeys.TARGET_LIST_KEY";

    private CellKeys() {
    }
}
