package app.algo;

import app.graph.Graph;
import java.util.concurrent.CancellationException;

/** Cancellation check point of a layout run on a graph: the run is cancelled by interrupting its thread. */
public final class CancelToken {
    private final Graph graph;

    private CancelToken(Graph graph) { this.graph = graph; }

    public static CancelToken forGraph(Graph g) { return new CancelToken(g); }
    public static CancelToken of(Graph g) { return forGraph(g); }
    public static CancelToken create(Graph g) { return forGraph(g); }

    public boolean isCancelled() { return Thread.currentThread().isInterrupted(); }

    /** Throws a CancellationException when cancelled, else returns. */
    public void checkpoint() {
        if (isCancelled()) throw new CancellationException("layout of " + graph + " cancelled");
    }

    public void check() { checkpoint(); }
    public void poll() { checkpoint(); }
}
