/*
 * A node cursor whose current() and node() both return currentNode(), not currentObject().
 */
package app.graph;

/** A cursor over nodes. */
public interface NodeCursor extends NodeIterator {
    Node2 currentNode();

    default Node2 node() { return currentNode(); }

    @Override
    default Node2 current() { return currentNode(); }
}
