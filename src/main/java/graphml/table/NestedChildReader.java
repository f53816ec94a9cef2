package graphml.table;

import b.e.a.input.ReadContext;
import b.f.a.NestedBlock;
import org.w3c.dom.Node;

/** Reads the Row elements of a Rows element into new rows of the owner. */
class NestedChildReader implements NodeFilter {
    private final TableNodeSerializer serializer;
    private final NestedBlock block;
    private final ReadContext context;

    NestedChildReader(TableNodeSerializer serializer, NestedBlock block, ReadContext context) {
        this.serializer = serializer;
        this.block = block;
        this.context = context;
    }

    public boolean accept(Node node) {
        if ("Row".equals(node.getLocalName())) {
            serializer.readRow(block.addRow(), node, context);
        }
        return true;
    }
}
