package layout.grid;

import app.graph.DataProvider;
import app.graph.EdgeChain;
import app.graph.Graph;
import app.util.DataProviderAdapter;

/**
 * Partition grid of a graph: rows and columns, each node assigned to cells by a {@link Flag} under
 * {@link #FLAG_KEY}. A graph has a grid when one is registered under {@link #KEY} (the grid is its
 * own data provider: graph.addDataProvider(Grid.KEY, grid)).
 */
public class Grid extends DataProviderAdapter {
    /** Key of the grid of a graph. */
    public static final Object KEY = "layout.grid.Grid.KEY";
    /** Key of the cell id ({@link Flag}) per node. */
    public static final Object FLAG_KEY = "layout.grid.Grid.FLAG_KEY";
    public static final Object nodeCellKey = FLAG_KEY;
    public static final Object PARTITION_CELL_DPKEY = FLAG_KEY;
    /** Key of the {@link TableFlag} per node that GridLayout reads in grouped graphs; not the cell id. */
    public static final Object TABLE_FLAG_KEY = "layout.grid.Grid.TABLE_FLAG_KEY";

    private final EdgeChain rows = new EdgeChain();
    private final EdgeChain columns = new EdgeChain();

    /** A grid of the given numbers of rows and columns (all of size 0 at offset 0). */
    public Grid(int rowCount, int columnCount) {
        for (int i = 0; i < rowCount; i++) {
            rows.add(new Row(i));
        }
        for (int i = 0; i < columnCount; i++) {
            columns.add(new Column(i));
        }
    }

    /** The grid registered at the graph, or null. */
    public static Grid getGrid(Graph graph) {
        DataProvider dp = graph.getDataProvider(KEY);
        return dp != null ? (Grid) dp.get(graph) : null;
    }

    public static Grid gridOf(Graph graph) { return getGrid(graph); }
    public static Grid getTable(Graph graph) { return getGrid(graph); }
    public static Grid getPartitionGrid(Graph graph) { return getGrid(graph); }
    public static Grid build(Graph graph) { return getGrid(graph); }

    /** As a data provider the grid gives itself for every key. */
    public Object get(Object key) { return this; }

    public EdgeChain getRows() { return rows; }

    public EdgeChain getColumns() { return columns; }

    public Row getRow(int i) { return (Row) rows.get(i); }

    public Column getColumn(int i) { return (Column) columns.get(i); }
}
