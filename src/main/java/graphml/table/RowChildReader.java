/*
 * Does for rows what ColumnChildReader does for columns: as a NodeFilter it sets the row's insets
 * from an Insets child and passes a Rows child back to the serializer through a NestedBlock built
 * on this row; other children are ignored.
 */
package graphml.table;

import app.table.grid.Row;
import b.e.a.input.ReadContext;
import b.f.a.NestedBlock;
import org.w3c.dom.Node;

/** Reads the children of a Row element: its insets and its nested Rows. */
class RowChildReader implements NodeFilter {
    private final TableNodeSerializer serializer;
    private final Row row;
    private final ReadContext context;

    RowChildReader(TableNodeSerializer serializer, Row row, ReadContext context) {
        this.serializer = serializer;
        this.row = row;
        this.context = context;
    }

    public boolean accept(Node node) {
        if ("Insets".equals(node.getLocalName())) {
            row.setInsets(TableNodeSerializer.readInsets(node));
        } else if ("Rows".equals(node.getLocalName())) {
            TableNodeSerializer.delegateReadNested(serializer, new NestedBlock(row), node, context);
        }
        // True keeps the walk going.
        return true;
    }
}
