/*
 * Handles each child element of a Table element as a NodeFilter: default column and row insets go
 * into the caller's holder rather than onto the table, table insets go into its settings, and
 * Columns and Rows are read back through the serializer.
 */
package graphml.table;

import app.geom.Insets2;
import app.table.grid.Table;
import b.e.a.input.ReadContext;
import b.f.a.Handler;
import b.f.a.NestedBlock;
import org.w3c.dom.Node;

/**
 * Reads the children of a Table element: the default column and row insets (into the holder),
 * the table insets, and the Columns and Rows, which replace the table's columns and rows.
 */
class TableChildReader implements NodeFilter {
    private final TableNodeSerializer serializer;
    /**
     * Shared with the caller: slot 0 takes the default column insets and slot 1 the default row
     * insets, and a slot keeps its earlier value when that element is absent.
     */
    private final Insets2[] insetsHolder;
    private final Table table;
    private final ReadContext context;

    TableChildReader(TableNodeSerializer serializer, Insets2[] insetsHolder, Table table, ReadContext context) {
        this.serializer = serializer;
        this.insetsHolder = insetsHolder;
        this.table = table;
        this.context = context;
    }

    public boolean accept(Node node) {
        switch (node.getLocalName()) {
            case "DefaultColumnInsets":
                insetsHolder[0] = TableNodeSerializer.readInsets(node);
                break;
            case "DefaultRowInsets":
                insetsHolder[1] = TableNodeSerializer.readInsets(node);
                break;
            case "Insets":
                table.getSettings().setInsets(TableNodeSerializer.readInsets(node));
                break;
            case "Columns":
                // Clearing first means the document's columns replace the table's current ones
                // instead of being added after them.
                table.getSettings().getColumns().clear();
                TableNodeSerializer.delegateReadHandler(serializer, new Handler(table), node, context);
                break;
            case "Rows":
                table.getSettings().getRows().clear();
                TableNodeSerializer.delegateReadNested(serializer, new NestedBlock(table), node, context);
                break;
            default:
        }
        return true;
    }
}
