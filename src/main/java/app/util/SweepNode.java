/*
 * Link in SweepTree's doubly linked list; key and getValue both return the key fixed at creation.
 */
package app.util;

/** Node of a SweepTree. */
public final class SweepNode {
    final Object key;
    SweepNode prev;
    SweepNode next;

    SweepNode(Object key) { this.key = key; }

    public Object key() { return key; }
    public Object getValue() { return key; }
    public SweepNode next() { return next; }
    public SweepNode prev() { return prev; }
}
