/*
 * A graph node that keeps its out-edges and in-edges as two doubly linked lists threaded through
 * the Edge objects themselves. The link and unlink methods keep the counters inDeg and outDeg in
 * step with those lists. Cursors and neighbour lists are built by copying a list into a fresh
 * array, so they do not reflect later edits. Sorting clears a list and relinks its sorted edges
 * one by one at the tail.
 */
package app.graph;

import java.util.Comparator;

/** A node: keeps its in- and out-edges in order. */
public class Node2 {
    Graph graph;
    /**
     * Starts at -1, outside the dense 0..n-1 range, until a position is assigned.
     */
    int index = -1;
    /**
     * Heads and tails of the two edge lists; a list is empty exactly when its head and tail are
     * both null.
     */
    Edge firstOut, lastOut, firstIn, lastIn;
    int inDeg, outDeg;

    Node2(Graph graph) {
        this.graph = graph;
    }

    /** Position in the graph's node order (dense 0..n-1). */
    public int index() { return index; }

    public int getIndex() { return index; }

    public int getId() { return index; }

    /** The graph holding the node, null while the node is hidden or removed. */
    public Graph getGraph() { return graph; }

    public Graph owner() { return graph; }

    public int degree() { return inDeg + outDeg; }

    public int edgeCount() { return degree(); }

    public int getDegree() { return degree(); }

    public int inDegree() { return inDeg; }

    public int getInDegree() { return inDeg; }

    public int outDegree() { return outDeg; }

    public int getOutDegree() { return outDeg; }

    public Edge firstInEdge() { return firstIn; }

    public Edge getFirstIn() { return firstIn; }

    public Edge incomingEdge() { return firstIn; }

    public Edge getInEdge() { return firstIn; }

    public Edge firstOutEdge() { return firstOut; }

    public Edge getFirstOut() { return firstOut; }

    public Edge getOutEdge() { return firstOut; }

    public Edge lastOutEdge() { return lastOut; }

    public Edge firstEdge() { return firstOut; }

    public Edge getPrevEdge() { return firstOut; }

    public Edge getNextEdge() { return lastOut; }

    /**
     * Unlike firstEdge, which starts the out-list, this reads the in-list.
     */
    public Edge getFirstEdge() { return firstIn; }

    public Edge getLastEdge() { return lastIn; }

    /**
     * Sizes the array by outDeg, so the count must match the list length; otherwise the loop
     * overruns the array or leaves null slots.
     */
    Edge[] outArray() {
        Edge[] a = new Edge[outDeg];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut)
            a[i++] = e;
        return a;
    }

    Edge[] inArray() {
        Edge[] a = new Edge[inDeg];
        int i = 0;
        for (Edge e = firstIn; e != null; e = e.nextIn)
            a[i++] = e;
        return a;
    }

    /** Out-edges, then in-edges (a self-loop appears twice). */
    public EdgeCursor edges() {
        // Example: two out-edges and one in-edge give three slots, with the out-edges at 0 and 1
        // and the in-edge at 2. A self-loop sits in both lists and so fills two slots.
        Edge[] a = new Edge[degree()];
        System.arraycopy(outArray(), 0, a, 0, outDeg);
        System.arraycopy(inArray(), 0, a, outDeg, inDeg);
        return new ArrayCursor.Edges(a);
    }

    public EdgeCursor incidentEdges() { return edges(); }

    public EdgeCursor inEdges() { return new ArrayCursor.Edges(inArray()); }

    public EdgeCursor outEdges() { return new ArrayCursor.Edges(outArray()); }

    /** The nodes at the other end of edges(), in the same order. */
    public NodeCursor neighbors() {
        // The two loops mirror edges(), taking target for out-edges and source for in-edges, so a
        // self-loop yields this node twice.
        Node2[] a = new Node2[degree()];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut)
            a[i++] = e.target;
        for (Edge e = firstIn; e != null; e = e.nextIn)
            a[i++] = e.source;
        return new ArrayCursor.Nodes(a);
    }

    public NodeCursor predecessors() {
        Node2[] a = new Node2[inDeg];
        int i = 0;
        for (Edge e = firstIn; e != null; e = e.nextIn)
            a[i++] = e.source;
        return new ArrayCursor.Nodes(a);
    }

    public NodeCursor successors() {
        Node2[] a = new Node2[outDeg];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut)
            a[i++] = e.target;
        return new ArrayCursor.Nodes(a);
    }

    /** The first out-edge to v, or null. */
    public Edge getEdgeTo(Node2 v) {
        // Linear in outDeg; among parallel edges, only the earliest in list order is returned.
        for (Edge e = firstOut; e != null; e = e.nextOut)
            if (e.target == v)
                return e;
        return null;
    }

    public Edge edgeTo(Node2 v) { return getEdgeTo(v); }

    /** The first in-edge from v, or null. */
    public Edge getEdgeFrom(Node2 v) {
        for (Edge e = firstIn; e != null; e = e.nextIn)
            if (e.source == v)
                return e;
        return null;
    }

    /** Reorders the in-edges (stable). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sortInEdges(Comparator c) {
        Edge[] a = inArray();
        // Arrays.sort on objects is stable, so edges the comparator ties keep their former order.
        java.util.Arrays.sort(a, c);
        // Clears the list and count so that appending each sorted edge after the current tail
        // rebuilds both; inDeg ends back at its old value.
        firstIn = lastIn = null;
        inDeg = 0;
        for (Edge e : a)
            linkIn(e, lastIn, null);
    }

    public void setInListener(Comparator<?> c) { sortInEdges(c); }

    /** Reorders the out-edges (stable). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sortOutEdges(Comparator c) {
        Edge[] a = outArray();
        java.util.Arrays.sort(a, c);
        firstOut = lastOut = null;
        outDeg = 0;
        for (Edge e : a)
            linkOut(e, lastOut, null);
    }

    public void setOutListener(Comparator<?> c) { sortOutEdges(c); }

    /**
     * Inserts e between prev and next, which must be adjacent in this out-list, with null standing
     * for either end. For example, linkOut(e, lastOut, null) appends e.
     */
    void linkOut(Edge e, Edge prev, Edge next) {
        e.prevOut = prev;
        e.nextOut = next;
        if (prev == null)
            firstOut = e;
        else
            prev.nextOut = e;
        if (next == null)
            lastOut = e;
        else
            next.prevOut = e;
        outDeg++;
    }

    void linkIn(Edge e, Edge prev, Edge next) {
        e.prevIn = prev;
        e.nextIn = next;
        if (prev == null)
            firstIn = e;
        else
            prev.nextIn = e;
        if (next == null)
            lastIn = e;
        else
            next.prevIn = e;
        inDeg++;
    }

    /**
     * Joins e's neighbours, moving the head or tail when e sits at an end, then clears e's links
     * so it can be relinked. e must be in this node's out-list.
     */
    void unlinkOut(Edge e) {
        if (e.prevOut == null)
            firstOut = e.nextOut;
        else
            e.prevOut.nextOut = e.nextOut;
        if (e.nextOut == null)
            lastOut = e.prevOut;
        else
            e.nextOut.prevOut = e.prevOut;
        e.prevOut = e.nextOut = null;
        outDeg--;
    }

    void unlinkIn(Edge e) {
        if (e.prevIn == null)
            firstIn = e.nextIn;
        else
            e.prevIn.nextIn = e.nextIn;
        if (e.nextIn == null)
            lastIn = e.prevIn;
        else
            e.nextIn.prevIn = e.prevIn;
        e.prevIn = e.nextIn = null;
        inDeg--;
    }

    /**
     * Yields, for example, "n3", or "n-1" before an index is assigned.
     */
    public String toString() { return "n" + index; }
}
