/*
 * Handles each child element of one Column element as a NodeFilter: an Insets child sets the
 * column's insets, a Columns child is passed back to the serializer through a Handler built on
 * this column, and any other child is ignored.
 */
package graphml.table;

import app.table.grid.Column;
import b.e.a.input.ReadContext;
import b.f.a.Handler;
import org.w3c.dom.Node;

/** Reads the children of a Column element: its insets and its nested Columns. */
class ColumnChildReader implements NodeFilter {
    private final TableNodeSerializer serializer;
    private final Column column;
    private final ReadContext context;

    ColumnChildReader(TableNodeSerializer serializer, Column column, ReadContext context) {
        this.serializer = serializer;
        this.column = column;
        this.context = context;
    }

    public boolean accept(Node node) {
        if ("Insets".equals(node.getLocalName())) {
            column.setInsets(TableNodeSerializer.readInsets(node));
        } else if ("Columns".equals(node.getLocalName())) {
            TableNodeSerializer.delegateReadHandler(serializer, new Handler(column), node, context);
        }
        // Returning true keeps the walk going past every child, including unknown ones.
        return true;
    }
}
