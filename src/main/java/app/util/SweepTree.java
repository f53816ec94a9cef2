package app.util;

import java.util.Comparator;

/** Ordered sequence of keys (equal keys kept in insertion order) with floor/ceiling search. */
public class SweepTree {
    private final Comparator cmp;
    private SweepNode first;
    private SweepNode last;
    private int size;

    public SweepTree() { this(null); }

    public SweepTree(Comparator cmp) { this.cmp = cmp; }

    private int compare(Object a, Object b) {
        return cmp != null ? cmp.compare(a, b) : ((Comparable) a).compareTo(b);
    }

    /** Inserts after every key not greater than k. */
    public SweepNode insert(Object k) {
        SweepNode n = new SweepNode(k), p = floor(k);
        n.prev = p;
        n.next = p == null ? first : p.next;
        if (n.prev == null) first = n; else n.prev.next = n;
        if (n.next == null) last = n; else n.next.prev = n;
        size++;
        return n;
    }

    public void remove(SweepNode n) {
        if (n.prev == null) first = n.next; else n.prev.next = n.next;
        if (n.next == null) last = n.prev; else n.next.prev = n.prev;
        n.prev = n.next = null;
        size--;
    }

    /** Removes from..to inclusive. */
    public void removeRange(SweepNode from, SweepNode to) {
        for (SweepNode n = from, end = to.next; n != end; ) {
            SweepNode nx = n.next;
            remove(n);
            n = nx;
        }
    }

    /** The last node whose key is not greater than k, null if none. */
    public SweepNode floor(Object k) {
        SweepNode r = null;
        for (SweepNode n = first; n != null && compare(n.key, k) <= 0; n = n.next) r = n;
        return r;
    }

    public SweepNode find(Object k) { return floor(k); }

    /** The first node whose key is not less than k, null if none. */
    public SweepNode ceiling(Object k) {
        SweepNode n = first;
        while (n != null && compare(n.key, k) < 0) n = n.next;
        return n;
    }

    /** The first node after n whose key is greater than k, null if none. */
    public SweepNode successor(SweepNode n, Object k) {
        SweepNode s = n.next;
        while (s != null && compare(s.key, k) <= 0) s = s.next;
        return s;
    }

    public SweepNode last() { return last; }

    public int size() { return size; }
}
