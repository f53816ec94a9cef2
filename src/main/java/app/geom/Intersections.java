/*
 * Sorts the items by left edge and sweeps across them, keeping an active list of items whose right
 * edge has not yet been passed; only active pairs get the bounds test, and segment pairs must also
 * truly cross.
 */
package app.geom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Sweep over items (BoundedItems; two LineSegments are tested exactly) that reports every
 * intersecting pair once to a handler, as handle(earlier item, later item) in list order.
 */
public final class Intersections {
    private Intersections() {}

    public static void find(Collection items, IntersectionHandler h) {
        // Each element must implement BoundedItem; getBounds is read once per item.
        List<BoundedItem> l = new ArrayList<>(items);
        int n = l.size();
        Bounds[] b = new Bounds[n];
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            b[i] = l.get(i).getBounds();
            order[i] = i;
        }
        java.util.Arrays.sort(order, (p, q) -> Double.compare(b[p].x, b[q].x));
        List<Integer> active = new ArrayList<>();
        for (int i : order) {
            // Removal is strict, so an item ending exactly at x = 10 still meets one starting at
            // 10, in line with the inclusive Bounds test.
            active.removeIf(j -> b[j].getMaxX() < b[i].x);
            for (int j : active) {
                if (!b[i].intersects(b[j])) continue;
                Object x = l.get(Math.min(i, j)), y = l.get(Math.max(i, j));
                if (x instanceof LineSegment && y instanceof LineSegment
                        && LineSegment.intersection((LineSegment) x, (LineSegment) y) == null) continue;
                h.handle(x, y);
            }
            active.add(i);
        }
    }

    public static void findIntersections(Collection items, IntersectionHandler h) { find(items, h); }
    public static void sort(Collection items, IntersectionHandler h) { find(items, h); }
}
