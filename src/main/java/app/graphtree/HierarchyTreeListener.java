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
 * listeners; queued node refreshes run after each graph change outside a block of changes.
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
        case 0: {
            Node2 v = (Node2) event.getData();
            int index = model.insertNode(v);
            if (v.getGraph() instanceof GraphModel) {
                model.markDirty(v);
            }
            fire(0, pathOf(model.parentOf(v)), index, v);
            break;
        }
        case 1: {
            Node2 v = (Node2) event.getData();
            TreePath parent = pathOf(model.parentOf(v));
            int index = model.removeNode(v);
            if (index >= 0) {
                fire(1, parent, index, v);
            }
            break;
        }
        case 2:
            move(event.getContext());
            fire(2, new TreePath(model.getRoot()), -1, null);
            break;
        case 3:
            for (Iterator it = ((Iterable) event.getData()).iterator(); it.hasNext();) {
                move(it.next());
            }
            fire(2, new TreePath(model.getRoot()), -1, null);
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

    private void move(Object node) {
        model.removeNode(node);
        model.insertNode(node);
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

    /** kind 0 inserted, 1 removed, 2 structure changed below path */
    private void fire(int kind, TreePath path, int index, Object child) {
        TreeModelEvent e = child == null ? new TreeModelEvent(model, path)
            : new TreeModelEvent(model, path, new int[] {index}, new Object[] {child});
        for (Iterator it = new ArrayList(model.listeners).iterator(); it.hasNext();) {
            TreeModelListener l = (TreeModelListener) it.next();
            if (kind == 0) {
                l.treeNodesInserted(e);
            } else if (kind == 1) {
                l.treeNodesRemoved(e);
            } else {
                l.treeStructureChanged(e);
            }
        }
    }
}
