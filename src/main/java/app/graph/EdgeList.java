/*
 * Specializes the chain for edges: the accessors cast stored values to Edge, and the cursors wrap
 * the cell snapshot in ArrayCursor.Edges. A stored value that is not an Edge fails with
 * ClassCastException when a typed accessor reads it.
 */
package app.graph;

import java.util.Collection;

/** A list of edges. */
@SuppressWarnings("rawtypes")
public class EdgeList extends EdgeChain {
    public EdgeList() {
    }

    public EdgeList(Edge e) {
        addLast(e);
    }

    public EdgeList(Collection c) {
        super(c);
    }

    public EdgeList(NodeIterator c) {
        super(c);
    }

    /** The remaining edges of the cursor for which the filter answers true. */
    public EdgeList(EdgeCursor c, DataProvider filter) {
        // The filter is asked once per remaining edge and the cursor ends exhausted; only edges
        // answered true are appended.
        for (; c.hasNext(); c.moveNext())
            if (filter.getBool(c.edge()))
                addLast(c.edge());
    }

    public void addEdge(Edge e) { addLast(e); }

    /** Appends the edges of the other list. */
    public void append(EdgeList other) { addAll(other); }

    /**
     * Changes to the list after this call do not affect the cursor.
     */
    public EdgeCursor edges() { return new ArrayCursor.Edges(cells()); }

    public EdgeCursor cursor() { return edges(); }

    public EdgeCursor edgeCursor() { return edges(); }

    public Edge first() { return (Edge) super.first(); }

    public Edge firstEdge() { return first(); }

    public Edge last() { return (Edge) super.last(); }

    public Edge pop() { return (Edge) super.pop(); }

    public Edge popEdge() { return pop(); }

    @SuppressWarnings("unchecked")
    public Edge[] toArray() { return (Edge[]) toArray(new Edge[size()]); }
}
