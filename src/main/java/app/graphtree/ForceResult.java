/*
 * Renders tree cells the default Swing way, but shows a node as its label text when the node's
 * graph is a GraphModel. Other values pass through unchanged, including nodes whose graph is null.
 */
package app.graphtree;

import app.graph.Node2;
import app.table.GraphModel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of a GraphTree: a node shows its label text.
 */
public class ForceResult extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof Node2 && ((Node2) value).getGraph() instanceof GraphModel) {
            value = ((GraphModel) ((Node2) value).getGraph()).getLabelText((Node2) value);
        }
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}
