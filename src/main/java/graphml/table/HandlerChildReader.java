package graphml.table;

import b.e.a.input.ReadContext;
import b.f.a.Handler;
import org.w3c.dom.Node;

/** Reads the Column elements of a Columns element into new columns of the owner. */
class HandlerChildReader implements NodeFilter {
    private final TableNodeSerializer serializer;
    private final Handler handler;
    private final ReadContext context;

    HandlerChildReader(TableNodeSerializer serializer, Handler handler, ReadContext context) {
        this.serializer = serializer;
        this.handler = handler;
        this.context = context;
    }

    public boolean accept(Node node) {
        if ("Column".equals(node.getLocalName())) {
            serializer.readColumn(handler.addColumn(), node, context);
        }
        return true;
    }
}
