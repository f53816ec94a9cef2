package app.graphtree;

import app.graph.Node2;
import app.table.GraphModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Keeps a GraphTreeModel's cached children in step with the hierarchy and tells the model's
 * listeners. Added and moved nodes whose realizer needs a refresh are queued (markDirty) and
 * refreshed after each change outside a block of graph changes. A moved node that was selected
 * is selected again, so the selection shows its new path.
 */
class HierarchyTreeListener {
    private final GraphTreeModel model;
    private int blocks;

    /** The second argument is unused (it stood for the compiler's access marker). */
    HierarchyTreeListener(GraphTreeModel model, Object unused) {
        this.model = model;
    }

    void hierarchyChanged(TreeEvent event) {
        switch (event.getType()) {
        case 0:
            insert((Node2) event.getData());
            break;
        case 1:
            remove((Node2) event.getData());
            break;
        case 2:
            move((Node2) event.getContext());
            break;
        case 3:
            for (Iterator it = ((Iterable) event.getData()).iterator(); it.hasNext();) {
                move((Node2) it.next());
            }
            break;
        case 4:
            if (blocks == 0) {
                model.flushDirty();
            }
            break;
        case 10:
            blocks++;
            break;
        case 11:
            if (blocks > 0) {
                blocks--;
            }
            if (blocks == 0) {
                model.flushDirty();
            }
            break;
        default:
            break;
        }
    }

    private void insert(Node2 v) {
        int index = model.insertNode(v);
        fire(true, pathOf(model.parentOf(v)), index, v);
        if (v.getGraph() instanceof GraphModel) {
            model.markDirty(v);
        }
    }

    private void remove(Node2 v) {
        TreePath parent = pathOf(model.parentOf(v));
        int index = model.removeNode(v);
        if (index >= 0) {
            fire(false, parent, index, v);
        }
    }

    private void move(Node2 v) {
        GraphModel gm = v.getGraph() instanceof GraphModel ? (GraphModel) v.getGraph() : null;
        boolean selected = gm != null && gm.isSelected(v);
        remove(v);
        insert(v);
        if (selected) {
            gm.setSelected(v, false);
            gm.setSelected(v, true);
        }
        if (blocks == 0) {
            model.flushDirty();
        }
    }

    private TreePath pathOf(Object node) {
        LinkedList path = new LinkedList();
        Object root = model.getRoot();
        for (Object p = node; p != root; p = model.parentOf(p)) {
            path.addFirst(p);
        }
        path.addFirst(root);
        return new TreePath(path.toArray());
    }

    private void fire(boolean inserted, TreePath parent, int index, Object child) {
        TreeModelEvent e = new TreeModelEvent(model, parent, new int[] {index}, new Object[] {child});
        for (Iterator it = new ArrayList(model.listeners).iterator(); it.hasNext();) {
            TreeModelListener l = (TreeModelListener) it.next();
            if (inserted) {
                l.treeNodesInserted(e);
            } else {
                l.treeNodesRemoved(e);
            }
        }
    }
}
