/*
 * Cuts a sequence of points into segments measured against the band between lowBound and
 * highBound, then places nodes on those segments. The constructor walks the points once. It opens
 * a SweepEvent for each crossing of a bound and keeps points strictly inside the band as pending.
 * When the earlier active event has the matching flags, a crossing is merged with it into one
 * event counted as crossing both bounds. place then picks candidate events by the open and closed
 * counts, sets each given node's position from one, and propagates it through FolderLayouter.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.Point;
import layout.LayoutGraph;
import java.util.HashSet;

class SegmentBuilder {
    private final LayoutGraph graph;
    /**
     * Events in the order they were created; closeSegment relies on the active event being the
     * last one.
     */
    private EdgeChain segments;
    /**
     * Points strictly between the two bounds count as inside; each crossing is judged against one
     * bound at a time.
     */
    private final double lowBound;
    private final double highBound;
    /**
     * Passed unchanged to SweepEvent.positionOf and setNodePosition.
     */
    private final double scale;
    /**
     * openCount counts events made with exactly one of converge and diverge set, and closedCount
     * those with both. Events made by flushPending have neither flag and count in neither.
     */
    private int openCount;
    private int closedCount;

    SegmentBuilder(LayoutGraph graph, EdgeChain yPos, double lowBound, double highBound, double scale) {
        this.graph = graph;
        this.lowBound = lowBound;
        this.highBound = highBound;
        this.scale = scale;
        this.openCount = 0;
        this.closedCount = 0;
        // Segments are built at once, so the counts are fixed before place is ever called.
        buildSegments(yPos);
    }

    private int count() {
        return this.segments.size();
    }

    // Walks consecutive points and records where they cross lowBound and highBound.
    private void buildSegments(EdgeChain yPos) {
        boolean guard = LayoutConfig.GUARD;
        this.segments = new EdgeChain();
        // An empty chain leaves no segments, so count() returns 0.
        if (yPos.isEmpty()) {
            return;
        }
        // active holds the one-bound event that a later crossing may merge with; pending collects
        // the inside points seen since the last crossing.
        SweepEvent active = null;
        Point prev = (Point) yPos.headEntry().value();
        EdgeChain pending = new EdgeChain();
        // The first point joins pending only if it lies strictly inside; with no predecessor it
        // cannot form a crossing.
        if (prev.position > this.lowBound && prev.position < this.highBound) {
            pending.add(prev);
        }
        // Every start, end and contained point of an event is added here, so flushPending can
        // leave out points already taken.
        HashSet buckets = new HashSet();
        ListEntry e = yPos.headEntry().next();
        boolean flush;
        while (true) {
            if (e == null) {
                // After the last point, any leftover inside points still form a segment of their
                // own.
                flush = !pending.isEmpty();
                break;
            }
            Point curr = (Point) e.value();
            if (guard) {
                flush = prev.position == this.lowBound;
                break;
            }
            // Rising through lowBound, with curr landing in (lowBound, highBound]. If the active
            // event passes isEnd but not isStart, it is replaced by one event counted as crossing
            // both bounds; otherwise this crossing becomes the new active event.
            if (prev.position < this.lowBound && curr.position > this.lowBound && curr.position <= this.highBound) {
                pending.add(curr);
                if (active != null && !SweepEvent.isStart(active) && SweepEvent.isEnd(active)) {
                    closeSegment(SweepEvent.getFirst(active), prev, pending, buckets, true, true, true);
                    active = null;
                } else {
                    active = openSegment(prev, curr, null, true, false, buckets);
                }
            } else if (curr.position < this.lowBound && prev.position > this.lowBound && prev.position <= this.highBound) {
                if (active != null && !SweepEvent.isStart(active) && SweepEvent.isEnd(active)) {
                    closeSegment(SweepEvent.getFirst(active), curr, pending, buckets, true, true, true);
                    active = null;
                } else {
                    if (!pending.isEmpty()) {
                        pending.removeEntry(pending.tailEntry());
                        flushPending(pending, buckets);
                        pending.clear();
                    }
                    active = openSegment(curr, prev, null, true, false, buckets);
                }
            } else if (prev.position > this.highBound && curr.position >= this.lowBound && curr.position < this.highBound) {
                pending.add(curr);
                if (active != null && SweepEvent.isStart(active) && !SweepEvent.isEnd(active)) {
                    closeSegment(prev, SweepEvent.getSecond(active), pending, buckets, true, true, false);
                    active = null;
                } else {
                    active = openSegment(curr, prev, null, false, true, buckets);
                }
            } else if (curr.position > this.highBound && prev.position >= this.lowBound && prev.position < this.highBound) {
                if (active != null && SweepEvent.isStart(active) && !SweepEvent.isEnd(active)) {
                    closeSegment(curr, SweepEvent.getSecond(active), pending, buckets, true, true, false);
                    active = null;
                } else {
                    if (!pending.isEmpty()) {
                        pending.removeEntry(pending.tailEntry());
                        flushPending(pending, buckets);
                        pending.clear();
                    }
                    active = openSegment(prev, curr, null, false, true, buckets);
                }
            } else if (prev.position < this.lowBound && curr.position > this.highBound) {
                openSegment(prev, curr, null, true, true, buckets);
                active = null;
            } else if (prev.position > this.highBound && curr.position < this.lowBound) {
                openSegment(curr, prev, null, true, true, buckets);
                active = null;
            } else if (curr.position > this.lowBound && curr.position < this.highBound) {
                pending.add(curr);
            }
            prev = curr;
            e = e.next();
        }
        if (flush) {
            flushPending(pending, buckets);
        }
    }

    /**
     * Points already claimed by an event are left out. If none remain no event is made; otherwise
     * one event with no flags and null ends holds them.
     */
    private void flushPending(EdgeChain pending, HashSet buckets) {
        boolean guard = LayoutConfig.GUARD;
        EdgeChain free = new EdgeChain();
        int i = 0;
        boolean skip;
        while (true) {
            if (i >= pending.size()) {
                skip = free.isEmpty();
                break;
            }
            Point p = (Point) pending.get(i);
            boolean known = buckets.contains(p);
            if (guard) {
                skip = known;
                break;
            }
            if (!known) {
                free.add(p);
            }
            i++;
        }
        if (!skip) {
            openSegment(null, null, free, false, false, buckets);
        }
    }

    /**
     * Removes the active event, which must be the last in segments, and adds one event from end to
     * start holding contained. Every call passes converge and spanning as true, so the count moves
     * from openCount to closedCount.
     */
    private void closeSegment(Point start, Point end, EdgeChain contained, HashSet buckets, boolean converge, boolean spanning, boolean clear) {
        this.segments.removeEntry(this.segments.tailEntry());
        this.openCount--;
        if (clear) {
            contained.reset();
        }
        openSegment(end, start, contained, converge, spanning, buckets);
        contained.clear();
    }

    /**
     * Appends the event and claims its points in buckets before counting it.
     */
    private SweepEvent openSegment(Point start, Point end, EdgeChain contained, boolean converge, boolean diverge, HashSet buckets) {
        boolean guard = LayoutConfig.GUARD;
        SweepEvent event = new SweepEvent(start, end, contained, converge, diverge);
        this.segments.add(event);
        if (start != null) {
            buckets.add(start);
        }
        if (end != null) {
            buckets.add(end);
        }
        check: {
            if (contained != null && !contained.isEmpty()) {
                for (int i = 0; i < contained.size(); i++) {
                    Point p = (Point) contained.get(i);
                    buckets.add(p);
                    if (guard) {
                        break check;
                    }
                }
            }
            if (diverge && converge) {
                this.closedCount++;
                if (!guard) {
                    return event;
                }
            }
        }
        if (diverge || converge) {
            this.openCount++;
        }
        return event;
    }

    /**
     * With fixedTop set and enough both-bound events for inDegree, only spanning events are
     * offered; otherwise, if all bound-crossing events suffice, those that pass isStart or isEnd;
     * otherwise the segments chain itself, whose entries placeNode's removals then delete. With
     * inDegree 2, closedCount 1 and openCount 1, the second rule applies.
     */
    private EdgeChain selectSegments(int inDegree, boolean fixedTop) {
        boolean guard = LayoutConfig.GUARD;
        if (fixedTop && this.closedCount >= inDegree) {
            EdgeChain spanning = new EdgeChain();
            ListEntry e = this.segments.headEntry();
            do {
                if (e == null) {
                    return spanning;
                }
                SweepEvent ev = (SweepEvent) e.value();
                if (SweepEvent.isSpanning(ev)) {
                    spanning.add(ev);
                }
                e = e.next();
            } while (!guard);
        }
        if (this.closedCount + this.openCount >= inDegree) {
            EdgeChain touching = new EdgeChain();
            ListEntry e2 = this.segments.headEntry();
            do {
                if (e2 == null) {
                    return touching;
                }
                SweepEvent ev2 = (SweepEvent) e2.value();
                if (SweepEvent.isStart(ev2) || SweepEvent.isEnd(ev2)) {
                    touching.add(ev2);
                }
                e2 = e2.next();
            } while (!guard);
        }
        return this.segments;
    }

    /**
     * A null node counts as already placed; selectSegments is asked for spanning events only when
     * hookAbove is the one node given.
     */
    private void placeNode(Node2 n, Node2 hookAbove, Node2 hookBelow, HashSet buckets, Edge filler, int inDegree, boolean fixedTop) {
        boolean guard = LayoutConfig.GUARD;
        EdgeChain options = selectSegments(inDegree, hookAbove != null && n == null && hookBelow == null);
        boolean leftFilled = n == null;
        boolean rightFilled = hookBelow == null;
        boolean bottomFilled = hookAbove == null;
        // When fixedTop is set and there are more options than inDegree, a node whose first
        // in-edge comes from a node that is neither end of filler nor in buckets takes the option
        // nearest that source's x. filler must be non-null on this path.
        if (fixedTop && options.size() > inDegree) {
            Node2 fillerSrc = filler.getSource();
            Node2 fillerTgt = filler.getTarget();
            if (n != null && n.firstInEdge() != null) {
                Node2 anchor = n.firstInEdge().getSource();
                if (anchor != fillerSrc && anchor != fillerTgt && !buckets.contains(anchor)) {
                    leftFilled = true;
                    assignNearest(n, buckets, options, this.graph.getX(anchor));
                }
            }
            if (hookBelow != null && hookBelow.firstInEdge() != null) {
                Node2 anchor2 = hookBelow.firstInEdge().getSource();
                if (anchor2 != fillerSrc && anchor2 != fillerTgt && !buckets.contains(anchor2)) {
                    rightFilled = true;
                    assignNearest(hookBelow, buckets, options, this.graph.getX(anchor2));
                }
            }
            if (hookAbove != null && hookAbove.firstInEdge() != null) {
                Node2 anchor3 = hookAbove.firstInEdge().getSource();
                if (anchor3 != fillerSrc && anchor3 != fillerTgt && !buckets.contains(anchor3)) {
                    bottomFilled = true;
                    assignNearest(hookAbove, buckets, options, this.graph.getX(anchor3));
                }
            }
        }
        // The remaining nodes take options from the ends: n the first and hookBelow the last, each
        // removed so a later pick cannot reuse it.
        if (!leftFilled) {
            assignTo(n, buckets, (SweepEvent) options.headValue());
            options.removeEntry(options.headEntry());
        }
        if (!rightFilled) {
            assignTo(hookBelow, buckets, (SweepEvent) options.tailValue());
            options.removeEntry(options.tailEntry());
        }
        // hookAbove takes the first option left when only n is also given, and the last when only
        // hookBelow is. Otherwise it takes the middle one at size/2, for example index 2 of 5
        // options.
        if (!bottomFilled) {
            if (n != null && hookBelow == null) {
                assignTo(hookAbove, buckets, (SweepEvent) options.headValue());
                if (!guard) {
                    return;
                }
            }
            if (n == null && hookBelow != null) {
                assignTo(hookAbove, buckets, (SweepEvent) options.tailValue());
                if (!guard) {
                    return;
                }
            }
            assignTo(hookAbove, buckets, (SweepEvent) options.get(options.size() / 2));
        }
    }

    /**
     * Keeps the first option with the smallest distance to anchor and stops early on an exact hit;
     * with anchor 50 and options at 40, 60, 55 it picks 55. The chosen option is removed, then the
     * node is positioned and the position is propagated along its first in-edge.
     */
    private void assignNearest(Node2 n, HashSet buckets, EdgeChain options, double anchor) {
        boolean guard = LayoutConfig.GUARD;
        double bestDist = Double.MAX_VALUE;
        ListEntry bestEntry = null;
        double bestPos = Double.MAX_VALUE;
        ListEntry e = options.headEntry();
        while (e != null) {
            SweepEvent event = (SweepEvent) e.value();
            double pos = SweepEvent.positionOf(event, this.lowBound, this.highBound, this.scale);
            double dist = Math.abs(anchor - pos);
            if (guard) {
                return;
            }
            if (dist < bestDist) {
                bestEntry = e;
                bestDist = dist;
                bestPos = pos;
                if (bestDist == 0.0d) {
                    break;
                }
            }
            e = e.next();
            if (guard) {
                break;
            }
        }
        options.removeEntry(bestEntry);
        this.graph.setNodePosition(n, bestPos, this.scale);
        Edge hook = n.firstInEdge();
        FolderLayouter.propagate(this.graph, buckets, n, hook, bestPos);
    }

    /**
     * Positions the node and propagates the position like assignNearest, but the caller chooses
     * the segment and removes it.
     */
    private void assignTo(Node2 n, HashSet buckets, SweepEvent segment) {
        double pos = SweepEvent.positionOf(segment, this.lowBound, this.highBound, this.scale);
        this.graph.setNodePosition(n, pos, this.scale);
        Edge hook = n.firstInEdge();
        FolderLayouter.propagate(this.graph, buckets, n, hook, pos);
    }

    /**
     * Package-level access to count and placeNode.
     */
    static int segmentCount(SegmentBuilder builder) {
        return builder.count();
    }

    static void place(SegmentBuilder builder, Node2 n, Node2 hookAbove, Node2 hookBelow, HashSet buckets, Edge filler, int inDegree, boolean fixedTop) {
        builder.placeNode(n, hookAbove, hookBelow, buckets, filler, inDegree, fixedTop);
    }
}
