package app.graphtree;

import app.table.EditAction;
import app.table.GraphSource;
import app.table.HistoryModel;
import app.table.NodeBounds;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor GroupNodeRenderer.place returns for a hit on a group's state icon: an edit flips the
 * group between collapsed and expanded (undo and redo flip it back and again) and repaints the view.
 */
public class HostView implements HistoryModel {
    private final GroupNodeRenderer renderer;
    private final NodeBounds node;
    private final GraphSource view;
    private final ArrayList listeners = new ArrayList();
    private int done;
    private int undone;

    public HostView(GroupNodeRenderer renderer, NodeBounds node, GraphSource view) {
        this.renderer = renderer;
        this.node = node;
        this.view = view;
    }

    /** Only collapsible nodes, and only while the renderer is enabled. */
    public boolean supportsEdit(EditAction action) {
        return renderer.isEnabled() && node instanceof SizedNode;
    }

    public void addEdit(EditAction action) {
        toggle();
        done++;
        undone = 0;
    }

    public boolean canUndo() { return done > 0; }

    public void undo() {
        toggle();
        done--;
        undone++;
    }

    public boolean canRedo() { return undone > 0; }

    public void redo() {
        toggle();
        undone--;
        done++;
    }

    private void toggle() {
        SizedNode group = (SizedNode) node;
        group.setCollapsed(!group.isCollapsed());
        if (view != null) {
            view.refresh();
        }
        ChangeEvent e = new ChangeEvent(this);
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).stateChanged(e);
        }
    }

    public void addChangeListener(ChangeListener l) { listeners.add(l); }

    public void removeChangeListener(ChangeListener l) { listeners.remove(l); }
}
