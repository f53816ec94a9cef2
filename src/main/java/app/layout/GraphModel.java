package app.layout;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node2;

/**
 * The graph an interactive layouter works on, as seen by graph events: an edge resolves to itself
 * while one of its ends is in that graph (so also right after its own removal, when the layouter
 * still has to let go of it), others to nothing; detaching takes an element out of the graph.
 */
public class GraphModel {
    private final Graph graph;

    public GraphModel(Graph graph) {
        this.graph = graph;
    }

    public Edge resolve(Edge edge) {
        return graph.contains(edge.source()) || graph.contains(edge.target()) ? edge : null;
    }

    /** Whether the edge still resolves. */
    public boolean isValid(Edge edge) {
        return resolve(edge) != null;
    }

    public void detachEdge(Edge edge) {
        if (edge.getGraph() == graph) graph.removeEdge(edge);
    }

    public void detachNode(Node2 node) {
        if (node.getGraph() == graph) graph.removeNode(node);
    }
}
