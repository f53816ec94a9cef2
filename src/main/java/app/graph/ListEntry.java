/*
 * A doubly linked cell of an EdgeChain, holding a value, next and prev links, and the list it
 * belongs to. Its many getters and setters are aliases over the same fields.
 */
package app.graph;

/** A cell of an EdgeChain: holds a value and links to its neighbours. */
public class ListEntry {
    ListEntry next, prev;
    Object value;
    EdgeChain list;

    ListEntry(Object value) { this.value = value; }

    public ListEntry next() { return next; }

    public ListEntry succ() { return next; }

    public ListEntry getNext() { return next; }

    public ListEntry prev() { return prev; }

    public Object value() { return value; }

    public Object getValue() { return value; }

    public Object getInfo() { return value; }

    public Object getItem() { return value; }

    public void setValue(Object value) { this.value = value; }

    public void setInfo(Object value) { this.value = value; }
}
