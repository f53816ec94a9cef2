/*
 * Detaches one selection model's listener from every graph it visits. It always removes the
 * listener from graph events, and from selection events as well when the graph is a GraphModel.
 */
package app.graphtree;

import app.graph.Graph;
import app.table.GraphModel;
import app.table.SelectionListener;

/**
 * Removes a GraphSelectionModel's graph listener from each visited graph.
 */
class DisposeVisitor implements GraphVisitor {
    private final GraphSelectionModel selectionModel;

    DisposeVisitor(GraphSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void visit(Graph graph) {
        PathRouter listener = GraphSelectionModel.getGraphListener(selectionModel);
        graph.removeGraphListener(listener);
        if (graph instanceof GraphModel) {
            ((GraphModel) graph).removeSelectionListener((SelectionListener) listener);
        }
    }
}
