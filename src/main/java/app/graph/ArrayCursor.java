package app.graph;

/**
 * Cursor over a snapshot of elements (nodes, edges, or the cells of an EdgeChain), so the source
 * may change while it is walked.
 */
class ArrayCursor implements NodeIterator {
    final Object[] items;
    int pos;

    ArrayCursor(Object[] items) { this.items = items; }

    public boolean hasNext() { return pos < items.length; }

    public void moveNext() { pos++; }

    public void resetOutEdges() { pos = 0; }

    public int getDegree() { return items.length; }

    public Object currentObject() {
        Object o = items[pos];
        return o instanceof ListEntry ? ((ListEntry) o).value : o;
    }

    static final class Nodes extends ArrayCursor implements NodeCursor {
        Nodes(Object[] items) { super(items); }

        public Node2 currentNode() { return (Node2) currentObject(); }
    }

    static final class Edges extends ArrayCursor implements EdgeCursor {
        Edges(Object[] items) { super(items); }

        public Edge edge() { return (Edge) currentObject(); }
    }
}
