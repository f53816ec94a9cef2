package app.graphtree;

import app.graph.Node2;
import app.table.GraphModel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Carries tree selection changes of a GraphSelectionModel into the node selection of the graphs.
 */
class Segment2 implements TreeSelectionListener {
    private final GraphSelectionModel model;

    /** The second argument is unused (it stood for the compiler's access marker). */
    Segment2(GraphSelectionModel model, Object unused) {
        this.model = model;
    }

    public void valueChanged(TreeSelectionEvent event) {
        if (GraphSelectionModel.syncingOf(model)) {
            return;
        }
        model.setSyncing(true);
        try {
            TreePath[] paths = event.getPaths();
            for (int i = 0; i < paths.length; i++) {
                Object last = paths[i].getLastPathComponent();
                if (last instanceof Node2 && ((Node2) last).getGraph() instanceof GraphModel) {
                    ((GraphModel) ((Node2) last).getGraph()).setSelected((Node2) last, event.isAddedPath(i));
                }
            }
        } finally {
            model.setSyncing(false);
        }
    }
}
