package app.graphtree;

import app.graph.Graph;

/**
 * Callback applied to each graph while a hierarchy is walked.
 */
public interface GraphVisitor {
    void visit(Graph graph);
}
