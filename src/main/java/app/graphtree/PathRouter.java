/*
 * Turns node selection changes in the graphs into tree paths added to or removed from a
 * GraphSelectionModel. Node selection events collect in pending. They are flushed at once when no
 * block is open, or else when event 13 closes the outermost block opened by event 12. Event 3
 * drops the selection paths that removeUnlinked takes out. Both kinds of writes run with the
 * model's syncing flag set, so Segment2, which ignores tree changes while syncing, does not echo
 * them back to the graphs.
 */
package app.graphtree;

import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Node2;
import app.table.GraphModel;
import app.table.SelectionEvent;
import app.table.SelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Carries node selection changes of the graphs into a GraphSelectionModel. Changes between graph
 * events 12 and 13 are applied at 13; paths through removed nodes are dropped.
 */
class PathRouter implements GraphListener, SelectionListener {
    private final GraphSelectionModel model;
    private final ArrayList pending = new ArrayList();
    private int blocks;

    /** The second argument is unused (it stood for the compiler's access marker). */
    PathRouter(GraphSelectionModel model, Object unused) {
        this.model = model;
    }

    public void onGraphEvent(GraphEvent event) {
        switch (event.getType()) {
        case 12:
            blocks++;
            break;
        case 13:
            // An unmatched 13 is ignored, so blocks never drops below zero.
            if (blocks > 0 && --blocks == 0) {
                flush();
            }
            break;
        case 3:
            TreePath[] paths = model.getSelectionPaths();
            if (paths != null) {
                List kept = new ArrayList(Arrays.asList(paths));
                // removeUnlinked trims the copy in place. The selection is replaced only if paths
                // were lost: for example, 3 paths with 1 dropped leaves the 2 kept.
                model.removeUnlinked(kept);
                if (kept.size() < paths.length) {
                    model.setSyncing(true);
                    try {
                        model.setSelectionPaths((TreePath[]) kept.toArray(new TreePath[0]));
                    } finally {
                        model.setSyncing(false);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    public void onGraph2DSelectionEvent(SelectionEvent event) {
        if (event.getSubject() instanceof Node2) {
            pending.add(event.getSubject());
            if (blocks == 0) {
                flush();
            }
        }
    }

    private void flush() {
        // Node changes arriving while the model itself pushes tree selection into the graphs are
        // discarded, not applied back.
        if (GraphSelectionModel.syncingOf(model)) {
            pending.clear();
            return;
        }
        model.setSyncing(true);
        try {
            for (Iterator it = pending.iterator(); it.hasNext();) {
                Node2 v = (Node2) it.next();
                if (v.getGraph() instanceof GraphModel) {
                    TreePath path = pathOf(v);
                    // The node's current state decides, so several events for one node end in its
                    // final state.
                    if (((GraphModel) v.getGraph()).isSelected(v)) {
                        model.addSelectionPath(path);
                    } else {
                        model.removeSelectionPath(path);
                    }
                }
            }
        } finally {
            // Clearing in finally keeps a failing listener from leaving stale nodes for the next
            // flush.
            pending.clear();
            model.setSyncing(false);
        }
    }

    /** Root graph, then the group and folder nodes above v, then v. */
    private TreePath pathOf(Node2 v) {
        LinkedList path = new LinkedList();
        for (Node2 p = v; p != null; p = model.graph.getParentNode(p)) {
            path.addFirst(p);
        }
        path.addFirst(model.graph.getRootGraph());
        return new TreePath(path.toArray());
    }
}
