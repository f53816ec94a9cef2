package app.algo;

import app.graph.Graph;
import app.graph.NodeCursor;

/** Gives the nodes of a graph in some sequence. */
public interface LayoutStrategy {
    NodeCursor sequence(Graph graph);

    default NodeCursor order(Graph graph) { return sequence(graph); }
}
