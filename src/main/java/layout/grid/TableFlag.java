package layout.grid;

/**
 * Flag of a node under {@link Grid#TABLE_FLAG_KEY}: in a grouped graph, GridLayout leaves the nodes
 * whose flag is set out of its core run (they are hidden while the core runs and come back after).
 * Not a cell id: the cells of a node are given by a {@link Flag} under {@link Grid#FLAG_KEY}.
 */
public class TableFlag {
    private final boolean set;

    public TableFlag(boolean set) {
        this.set = set;
    }

    public boolean isSet() { return set; }
}
