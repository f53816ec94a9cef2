package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;

/**
 * {@link BlockLayout} edge slot: a point of an edge path (kind 0 first point, 1 bend, 2 last point)
 * as a sweep event, with the strip it lies in, the y where its segment crosses a strip border and
 * the track it gets there.
 */
class ForceResult extends Event {
    private final Edge edge;
    private final Point point;
    private int index;
    private final byte kind;
    VertexInfo strip;
    double position;
    int track;

    ForceResult(Edge edge, Point point, int index, byte kind) {
        super(point.x);
        this.edge = edge;
        this.point = point;
        this.index = index;
        this.kind = kind;
    }

    static Point point(ForceResult r) { return r.point; }

    static Edge edge(ForceResult r) { return r.edge; }

    static byte kind(ForceResult r) { return r.kind; }

    static int getIndex(ForceResult r) { return r.index; }

    static void setIndex(ForceResult r, int index) { r.index = index; }

    /**
     * The slot lies in the current strip. A segment to a neighbouring slot passes the sweep from
     * its left end to its right end; passive then holds the segment's later slot along the path.
     */
    void process(EdgeChain active, EdgeChain passive, VertexInfo current, ForceResult[][] edgeSlots,
            VertexInfo[] stripArray) {
        strip = current;
        ForceResult[] slots = edgeSlots[edge.index()];
        int i = 0;
        while (slots[i] != this) {
            i++;
        }
        if (i > 0) {
            toggle(passive, slots[i - 1], this);
        }
        if (i + 1 < slots.length) {
            toggle(passive, this, slots[i + 1]);
        }
    }

    /** Segment a-b (b later along the path), reached at one of its ends. */
    private void toggle(EdgeChain passive, ForceResult a, ForceResult b) {
        ForceResult left = a.time <= b.time ? a : b;
        if (left == this) {
            passive.add(b);
        } else {
            passive.remove(b);
        }
    }
}
