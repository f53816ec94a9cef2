package app.graph;

/** Receives the structural changes of a graph. */
public interface GraphListener {
    void onGraphEvent(GraphEvent event);
}
