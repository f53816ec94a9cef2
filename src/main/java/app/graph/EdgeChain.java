/*
 * Keeps head, tail and count over ListEntry cells, and each cell records its owning list, which
 * removeCell checks before unlinking. Index operations walk from the head, while held cells allow
 * insertion and removal without a search. Cursors copy the cells into an array, and sort and
 * reverse reorder that array and relink it, so the same cell objects stay valid after either call.
 */
package app.graph;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly-linked list whose cells (ListEntry) can be held and used to insert, move or remove in
 * constant time. Equality is identity, so lists can serve as keys.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EdgeChain extends AbstractList {
    // head and tail are both null exactly when the list is empty; count matches the number of
    // linked cells.
    ListEntry head, tail;
    int count;

    public EdgeChain() {
    }

    // AbstractList.addAll calls add(Object), so the elements are appended in the collection's
    // iteration order.
    public EdgeChain(Collection c) {
        addAll(c);
    }

    /** Appends the remaining elements of the cursor. */
    public EdgeChain(NodeIterator c) {
        // Reading starts at the cursor's current position and leaves the cursor exhausted.
        for (; c.hasNext(); c.moveNext())
            addLast(c.currentObject());
    }

    public EdgeChain(Object[] items) {
        for (Object o : items)
            addLast(o);
    }

    public int size() { return count; }

    public boolean isEmpty() { return count == 0; }

    public boolean add(Object o) {
        addLast(o);
        return true;
    }

    // An index equal to count appends; any other index outside 0..count-1 makes getCell throw
    // IndexOutOfBoundsException.
    public void add(int index, Object o) {
        if (index == count)
            addLast(o);
        else
            insertBefore(o, getCell(index));
    }

    public void appendAll(Collection c) { addAll(c); }

    public Object get(int index) { return getCell(index).value; }

    public Object elementAt(int index) { return get(index); }

    // The value is swapped inside the existing cell, so held cells stay valid.
    public Object set(int index, Object o) {
        ListEntry c = getCell(index);
        Object old = c.value;
        c.value = o;
        return old;
    }

    public Object remove(int index) { return removeCell(getCell(index)); }

    // Only the first cell with an equal value is removed.
    public boolean remove(Object o) {
        ListEntry c = getEntry(o);
        if (c == null)
            return false;
        removeCell(c);
        return true;
    }

    public void clear() {
        // Detaching each cell makes a later removeCell on a held cell throw rather than change the
        // emptied list.
        for (ListEntry c = head; c != null; c = c.next)
            c.list = null;
        head = tail = null;
        count = 0;
    }

    public void reset() { clear(); }

    public Iterator iterator() {
        return new Iterator() {
            // nextCell is already advanced before remove() unlinks last, so removal during
            // iteration does not lose the walk position.
            ListEntry nextCell = head, last;

            public boolean hasNext() { return nextCell != null; }

            public Object next() {
                if (nextCell == null)
                    throw new NoSuchElementException();
                last = nextCell;
                nextCell = nextCell.next;
                return last.value;
            }

            public void remove() {
                // Clearing last after a removal makes a second remove() without next() throw
                // IllegalStateException.
                if (last == null)
                    throw new IllegalStateException();
                removeCell(last);
                last = null;
            }
        };
    }

    public ListEntry addFirst(Object o) {
        // An empty list has no cell to insert before, so the first element goes through addLast.
        return head == null ? addLast(o) : insertBefore(o, head);
    }

    public ListEntry addLast(Object o) {
        // In an empty list the new cell has no neighbours and becomes both head and tail.
        return tail == null ? link(new ListEntry(o), null, null) : insertAfter(o, tail);
    }

    public ListEntry appendEntry(Object o) { return addLast(o); }

    /** Inserts o before the cell, or at the end if the cell is null. */
    public ListEntry insertBefore(Object o, ListEntry cell) {
        // If cell is the head, its prev is null and link makes the new cell the head.
        return cell == null ? addLast(o) : link(new ListEntry(o), cell.prev, cell);
    }

    /** Inserts o after the cell, or at the front if the cell is null. */
    public ListEntry insertAfter(Object o, ListEntry cell) {
        return cell == null ? addFirst(o) : link(new ListEntry(o), cell, cell.next);
    }

    // Inserts a new cell holding o after the given cell; no existing cell is unlinked.
    public ListEntry moveTo(Object o, ListEntry cell) { return insertAfter(o, cell); }

    // prev and next must be adjacent cells of this list, or null to mark the front or back.
    private ListEntry link(ListEntry c, ListEntry prev, ListEntry next) {
        c.list = this;
        c.prev = prev;
        c.next = next;
        if (prev == null)
            head = c;
        else
            prev.next = c;
        if (next == null)
            tail = c;
        else
            next.prev = c;
        count++;
        return c;
    }

    /** Unlinks the cell and returns its value. */
    public Object removeCell(ListEntry c) {
        // The owner check keeps a cell of another list from being unlinked here and changing this
        // list's count.
        if (c.list != this)
            throw new IllegalArgumentException("cell not in this list");
        if (c.prev == null)
            head = c.next;
        else
            c.prev.next = c.next;
        if (c.next == null)
            tail = c.prev;
        else
            c.next.prev = c.prev;
        // Dropping the owner makes a second removal of the same cell throw.
        c.list = null;
        count--;
        return c.value;
    }

    public Object removeEntry(ListEntry c) { return removeCell(c); }

    public Object remove(ListEntry c) { return removeCell(c); }

    /** Removes the element the cursor stands on (its cell, for a cursor of this list). */
    public void removeAt(NodeIterator cursor) {
        // A cursor from cursor() holds cells, so the exact cell is removed without a search. With
        // duplicates [a, a] and the cursor on the second a, only that second cell goes. Any other
        // cursor falls back to removing the first equal value.
        Object o = cursor instanceof ArrayCursor ? ((ArrayCursor) cursor).items[((ArrayCursor) cursor).pos] : null;
        if (o instanceof ListEntry && ((ListEntry) o).list == this)
            removeCell((ListEntry) o);
        else
            remove(cursor.currentObject());
    }

    public Object first() {
        if (head == null)
            throw new NoSuchElementException();
        return head.value;
    }

    public Object firstPoint() { return first(); }

    public Object headValue() { return first(); }

    public Object last() {
        if (tail == null)
            throw new NoSuchElementException();
        return tail.value;
    }

    public Object lastPoint() { return last(); }

    public Object tailValue() { return last(); }

    /** Removes and returns the first element. */
    public Object pop() {
        if (head == null)
            throw new NoSuchElementException();
        return removeCell(head);
    }

    public ListEntry firstCell() { return head; }

    public ListEntry head() { return head; }

    public ListEntry firstEntry() { return head; }

    public ListEntry headEntry() { return head; }

    public ListEntry lastEntry() { return tail; }

    public ListEntry tailEntry() { return tail; }

    public ListEntry getLastEntry() { return tail; }

    // Walks from the head, so getCell(2) follows next twice; the cost grows with the index.
    public ListEntry getCell(int index) {
        if (index < 0 || index >= count)
            throw new IndexOutOfBoundsException(index);
        ListEntry c = head;
        while (index-- > 0)
            c = c.next;
        return c;
    }

    /** The first cell holding o (by equals), or null. */
    public ListEntry getEntry(Object o) {
        for (ListEntry c = head; c != null; c = c.next)
            if (o == null ? c.value == null : o.equals(c.value))
                return c;
        return null;
    }

    /** The cyclic successor of the cell: the next cell, or the first after the last. */
    public ListEntry getOpposite(ListEntry c) { return c.next != null ? c.next : head; }

    // The cursor copies the cells, so later changes to the list do not alter what it walks.
    // ArrayCursor unwraps each cell to its value.
    public NodeIterator cursor() { return new ArrayCursor(cells()); }

    public NodeIterator listCursor() { return cursor(); }

    ListEntry[] cells() {
        ListEntry[] a = new ListEntry[count];
        int i = 0;
        for (ListEntry c = head; c != null; c = c.next)
            a[i++] = c;
        return a;
    }

    /** Stable sort; the cells move with their values. */
    public void sort(Comparator cmp) {
        ListEntry[] a = cells();
        // Arrays.sort on objects is stable. With a null comparator the values must be Comparable,
        // or a ClassCastException is thrown.
        Arrays.sort(a, (x, y) -> cmp == null ? ((Comparable) x.value).compareTo(y.value) : cmp.compare(x.value, y.value));
        relink(a);
    }

    public void reverse() {
        ListEntry[] a = cells();
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            ListEntry t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
        relink(a);
    }

    // Only prev, next, head and tail are rebuilt; count and the cells' owner stay as they were
    // because the same cells are reused.
    private void relink(ListEntry[] a) {
        head = tail = null;
        for (int i = 0; i < a.length; i++) {
            a[i].prev = i > 0 ? a[i - 1] : null;
            a[i].next = i + 1 < a.length ? a[i + 1] : null;
        }
        if (a.length > 0) {
            head = a[0];
            tail = a[a.length - 1];
        }
    }

    // Identity equality replaces AbstractList's element comparison, so two lists with equal
    // contents are different keys.
    public boolean equals(Object o) { return this == o; }

    public int hashCode() { return System.identityHashCode(this); }
}
