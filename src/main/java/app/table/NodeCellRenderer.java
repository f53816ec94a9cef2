/*
 * Supplies the Swing component that renders a NodeBounds element's value for a GraphSource.
 */
package app.table;

import javax.swing.JComponent;

/**
 * Node cell renderer.
 */
public interface NodeCellRenderer {

   public JComponent getNodeCellRendererComponent(GraphSource table, NodeBounds element, Object value, boolean paint);
}
