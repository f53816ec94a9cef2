package app.util;

import app.graph.DataProvider;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.Objects;

/** Shows one partition of the nodes at a time (partition ids from a node map); the rest is hidden. */
public class NodeBatch {
    private final Graph graph;
    private final DataProvider partition;
    private final Batch batch;

    public NodeBatch(Graph graph, DataProvider partition) {
        this.graph = graph;
        this.partition = partition;
        this.batch = new Batch(graph);
    }

    /** Starts from the whole graph. */
    public void init() { restoreAll(); }

    /** Only the nodes whose partition id equals id (and edges among them) stay visible. */
    public void activate(Object id) {
        restoreAll();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node2 n = c.node();
            boolean in = id instanceof Integer ? partition.getInt(n) == (Integer) id : Objects.equals(partition.get(n), id);
            if (!in) batch.hide(n);
        }
    }

    public void showPartition(Integer id) { activate(id); }
    public void begin(Integer id) { activate(id); }

    /** Ends the partition's turn: the whole graph is visible again. */
    public void end(Integer id) { restoreAll(); }

    public void restoreAll() { batch.unhideAll(); }
    public void showAll() { restoreAll(); }
    public void finish() { restoreAll(); }
}
