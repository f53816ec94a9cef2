package app.layout;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node2;

/**
 * The graph an interactive layouter works on, as seen by graph events: elements of that graph
 * resolve to themselves, others to nothing; detaching takes an element out of it.
 */
public class GraphModel {
    private final Graph graph;

    public GraphModel(Graph graph) {
        this.graph = graph;
    }

    public Edge resolve(Edge edge) {
        return edge.getGraph() == graph ? edge : null;
    }

    /** Whether the edge and both its ends are in the graph. */
    public boolean isValid(Edge edge) {
        return edge.getGraph() == graph && graph.contains(edge.source()) && graph.contains(edge.target());
    }

    public void detachEdge(Edge edge) {
        if (edge.getGraph() == graph) graph.removeEdge(edge);
    }

    public void detachNode(Node2 node) {
        if (node.getGraph() == graph) graph.removeNode(node);
    }
}
