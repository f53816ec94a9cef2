/*
 * A node list built on EdgeChain: constructors and adders fill it through the inherited list code,
 * and the node getters cast the inherited untyped results to Node2.
 */
package app.graph;

import java.util.Collection;

/** A list of nodes. */
@SuppressWarnings("rawtypes")
public class NodeList2 extends EdgeChain {
    public NodeList2() {
    }

    public NodeList2(Node2 node) {
        addLast(node);
    }

    public NodeList2(Collection c) {
        super(c);
    }

    public NodeList2(NodeIterator c) {
        super(c);
    }

    public NodeList2(Node2[] nodes) {
        super(nodes);
    }

    public void addNode(Node2 n) { addLast(n); }

    public void append(Node2 n) { addLast(n); }

    public NodeCursor nodes() { return new ArrayCursor.Nodes(cells()); }

    public NodeCursor cursor() { return nodes(); }

    public NodeCursor nodeCursor() { return nodes(); }

    public Node2 first() { return (Node2) super.first(); }

    public Node2 firstNode() { return first(); }

    public Node2 getHead() { return first(); }

    public Node2 last() { return (Node2) super.last(); }

    public Node2 lastNode() { return last(); }

    public Node2 pop() { return (Node2) super.pop(); }

    public Node2 popNode() { return pop(); }

    public boolean removeNode(Node2 n) { return remove(n); }

    /**
     * Passes an array sized to the list and casts the result back to Node2[]. The cast holds only
     * while the inherited toArray returns a Node2 array.
     */
    @SuppressWarnings("unchecked")
    public Node2[] toArray() { return (Node2[]) toArray(new Node2[size()]); }
}
