/*
 * Takes a drawing already produced by the optional inner layout and, when it is wider than wanted
 * or preferWidth is set, cuts it at x positions between nodes into strips and stacks the strips
 * below each other. doLayout drives the pipeline. It sweeps the node x-ranges, adds every edge end
 * and bend as an extra sweep event, and groups events into strips. It then splits edge segments so
 * each crosses at most one strip border and assigns each crossing a track. Finally it computes
 * strip offsets, rebuilds edge bends in stacked coordinates and moves the nodes. The steps share
 * the per-edge slot array indexed by edge index and the strip objects' rank, weight, bounds,
 * ports, tracks, offset and height, so their order in doLayout matters.
 */
package layout;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.geom.Orientation;
import app.geom.Point;
import app.table.BitMixer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts an existing layout into strips along the x axis and stacks these
 * strips. The strip size is either fixed or chosen so that the result comes
 * close to a wanted aspect ratio. Edges crossing strip borders are rerouted
 * around the strips.
 */
public class BlockLayout extends LayoutBase {
    // Space between strips and around edge tracks:
    private double margin = 10;

    // Whether every second strip is mirrored:
    private boolean vertical = true;
    // Whether strips get the fixed target size instead of one chosen for the aspect ratio:
    private boolean preferWidth = false;
    // Wanted ratio of width to height:
    private double aspectRatio = 1;
    // Strip size used when preferWidth is set:
    private double targetSize = 500;

    private static final long key = BitMixer.range(5851093943925424678L, -3091486728331966131L, null).advance(25218530276431L);

    // Distance between neighbouring edge tracks:
    public double getEdgeSpacing() {
        return edgeSpacing;
    }

    public void setEdgeSpacing(final double param) {
        // Zero is accepted and puts neighbouring tracks on the same x; negative spacing is
        // rejected before the field changes.
        if (param < 0) {
            throw new IllegalArgumentException("Negative edge spacing: " + param);
        }
        edgeSpacing = param;
    }

    /**
     * The space taken by n tracks throughout the class is n * edgeSpacing - edgeSpacing + margin.
     * For example, 3 tracks with spacing 5 and margin 10 take 20.
     */
    double edgeSpacing = 5;

    // Whether the graph is rotated before and after the layout:
    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(final boolean param) {
        flipped = param;
    }

    /**
     * When set, doLayout wraps the strip work between two Rotator objects and undoes them in
     * reverse order.
     */
    private boolean flipped = false;

    public double getMargin() {
        return margin;
    }

    public void setMargin(final double param) {
        // Zero margin is allowed. It is used as the gap between stacked strips and between a strip
        // and its edge tracks.
        if (param < 0) {
            throw new IllegalArgumentException();
        }
        margin = param;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isPreferWidth() {
        return preferWidth;
    }

    public void setPreferWidth(final boolean param) {
        preferWidth = param;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(final double param) {
        // Must stay positive because doLayout inverts it for flipped layouts and chooseStrips
        // divides measured ratios by it.
        if (param <= 0) {
            throw new IllegalArgumentException();
        }
        aspectRatio = param;
    }

    public double getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(final double param) {
        // No check is made here. buildStrips never makes a strip narrower than 100, so small or
        // negative sizes still give strips of at least that width.
        targetSize = param;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * Without an inner layout any graph is accepted; otherwise the inner layout's answer decides.
     */
    public @Override boolean canLayout(final LayoutGraph graph) {
        if (getLayout() != null) {
            if (!getLayout().canLayout(graph)) {
                return false;
            }
        }
        return true;
    }

    public @Override void doLayout(final LayoutGraph graph) {
        // The stop flag is read once per method. Each loop below breaks or returns early when it
        // was set at the start of the call.
        final boolean stopEarly = LayoutGraph.stopEarly;

        if (getLayout() != null) {
            getLayout().doLayout(graph);
        }

        // The check comes after the inner layout has run, so an empty graph still gets that layout
        // but no strip work.
        if (graph == null || graph.size() <= 0) {
            return;
        }

        double realAspect = this.aspectRatio;

        // Rotate the graph for flipped layouts:
        Rotator rotator1 = null, rotator2 = null;

        if (flipped) {
            rotator1 = new Rotator((byte) 2);
            rotator2 = new Rotator((byte) 1);

            rotator1.prepare(graph);
            rotator2.prepare(graph);

            // Rotation swaps width and height, so the wanted ratio is inverted to compare against
            // the rotated bounds. For example, 2 becomes 0.5.
            realAspect = 1 / this.aspectRatio;
        }

        final Rectangle layoutBound = graph.getBounds();
        // Current width-to-height ratio of the whole drawing, computed in double from the integer
        // bounds.
        final double realSize = layoutBound.width / (double) layoutBound.height;

        // Strips are made only when a fixed size is requested or the drawing is wider than wanted.
        // For example, with ratio 1, bounds of 800 x 200 (ratio 4) are cut, while 200 x 800 is
        // left as laid out.
        if (preferWidth || realAspect < realSize) {
            // One slot array per edge, indexed by edge.index(). createNodeSlots fills these
            // arrays, and insertDummyNodes may replace them with longer ones.
            final ForceResult[][] edgeSlots = new ForceResult[graph.edgeCount()][];

            final EventComparator pc = new EventComparator(null);

            // At this point the chain holds only a start and an end event for each node, at its
            // left and right x.
            EdgeChain sweepEvents = collectSweepEvents(graph, edgeSlots);

            sweepEvents.sort(pc);

            // Mark the ranges covered by overlapping nodes:
            final List stripBounds = new ArrayList();
            // Counts how many node x-ranges are open at the current event. A range of overlapping
            // nodes is closed when the count returns to zero. For example, nodes spanning [0,10],
            // [5,20] and [30,40] give the ranges [0,20] and [30,40].
            int active = 0;
            double lastTransition = ((SweepEvent) sweepEvents.first()).time;
            LayoutNode openNode = null;

            for (ListEntry entry = sweepEvents.firstEntry(); entry != null; entry = entry.next()) {
                final SweepEvent event = (SweepEvent) entry.value();

                if (stopEarly) {
                    break;
                }

                if (event.start) {
                    if (active == 0) {
                        // The marker goes before the current entry, so the loop still reaches this
                        // event next and counts it.
                        sweepEvents.insertBefore(openNode = new LayoutNode(event.time, true), entry);
                        lastTransition = event.time;
                    }

                    active += 1;
                } else {
                    active -= 1;

                    if (active == 0) {
                        openNode.end = event.time;
                        openNode = null;
                        // The loop variable moves onto the new marker, so the following next()
                        // steps past it instead of visiting it.
                        entry = sweepEvents.insertAfter(new LayoutNode(event.time, false), entry);
                        stripBounds.add(new double[]{lastTransition, event.time});
                    }
                }
            }

            // With a single range every x between the first and last event lies inside some node,
            // so there is no place to cut and the drawing is left unchanged.
            if (stripBounds.size() > 1) {
                createNodeSlots(graph, edgeSlots, sweepEvents);

                // The edge slots were appended at the chain's end and must be merged into x order
                // before strips are built.
                sweepEvents.sort(pc);  // node slots have been added

                // Per-node strip table indexed by node index. It is passed to every event
                // processed in buildStrips and read by linkStripNodes to give edge ends the strips
                // of their nodes.
                final VertexInfo[] stripArray = new VertexInfo[graph.nodeCount()];
                VertexInfo[] strips;

                // A fixed size builds strips once; otherwise chooseStrips searches for the size
                // whose stacked result best matches the ratio.
                if (preferWidth) {
                    strips = buildStrips(sweepEvents, edgeSlots, stripArray, targetSize);
                } else {
                    strips = chooseStrips(sweepEvents, edgeSlots, stripArray, realAspect);
                }

                // Link the edge ends to the strips of their nodes:
                linkStripNodes(graph, stripArray, edgeSlots);

                // This runs after linkStripNodes, because it compares the strip ranks of both ends
                // of each segment and the end slots get their strips there. It must also come
                // before the crossing positions are computed, which expect steps of one strip.
                insertDummyNodes(graph, edgeSlots, strips);

                // Find the crossing positions of edges on strip borders by linear interpolation:
                computeEdgeCosts(graph, edgeSlots);

                // Find a track number for each edge:
                assignTracks(strips);

                // Needs the bounds that assignTracks widened to the crossing heights, and sets the
                // offset and height that the routing step reads.
                positionStrips(strips);

                // Runs while nodes are still unmoved. It reads each edge's first and last points
                // and old bends in the unstacked coordinates.
                routeEdges(graph, edgeSlots, strips, stripArray);

                // Move the nodes into their strips:
                reflectStrips(strips, graph);

                // A final routing pass runs over the graph once nodes and bends are in their
                // stacked places.
                final PathRouter router = new PathRouter();
                router.doLayout(graph);
            }
        }

        if (flipped) {
            // Undoes the rotations in the reverse order of preparation.
            rotator2.restore(graph);
            rotator1.restore(graph);
        }
    }

    // Searches the strip size whose result comes closest to the wanted aspect ratio:
    private VertexInfo[] chooseStrips(final EdgeChain sweepEvents,
             final ForceResult[][] edgeSlots, final VertexInfo[] stripArray,
             final double realAspect) {

        final boolean stopEarly = LayoutGraph.stopEarly;

        // The search bounds are a strip size of 50 and, further below, the full sweep span plus
        // 1000. The larger size cannot cut at all, so the result lies between many narrow strips
        // and a single strip.
        double startMax = 50, endMax;
        VertexInfo[] startResult, endResult;
        Rectangle2D.Double b;
        double realSize;

        startResult = buildStrips(sweepEvents, edgeSlots, stripArray, startMax);

        b = computeBounds(startResult);

        final double startIs = b.width / b.height;

        // Smaller strip sizes stack more strips and give a narrower result. If even size 50 is
        // wider than wanted, no size can do better and this result is kept.
        if (realAspect < startIs) {
            return startResult;
        }

        // Span from the first to the last event plus 1000, wider than the drawing, so this size
        // yields one strip.
        endMax = ((Event) sweepEvents.lastEntry().value()).time - ((Event) sweepEvents.firstEntry().value()).time + 1000;

        endResult = buildStrips(sweepEvents, edgeSlots, stripArray, endMax);

        b = computeBounds(endResult);

        final double endIs = b.width / b.height;

        // Even one uncut strip is too narrow for the wanted ratio, so that result is returned.
        if (realAspect > endIs) {
            return endResult;
        }

        double bestMax = endMax;
        double bestIs = endIs;

        // Candidates are compared by relative error. For example, with a wanted ratio of 1, a
        // result of 1.2 scores 0.2 and one of 0.7 scores 0.3.
        if (Math.abs(startIs / realAspect - 1) < Math.abs(bestIs / realAspect - 1)) {
            bestMax = startMax;
            bestIs = startIs;
        }

        // Bisection on the strip size for at most 20 rounds. For example, bounds 50 and 1500 try
        // 775 first, then 412.5 or 1137.5 depending on whether 775 came out too wide.
        for (int i = 0; i < 20; i++) {
            final double sliceMax = 0.5 * endMax + 0.5 * startMax;

            final VertexInfo[] sliceResult = buildStrips(sweepEvents, edgeSlots, stripArray, sliceMax);

            if (stopEarly) {
                break;
            }

            b = computeBounds(sliceResult);

            realSize = b.width / b.height;

            // Keeps the best size seen so far, since the last bisection step need not be the
            // closest one.
            if (Math.abs(realSize / realAspect - 1) < Math.abs(bestIs / realAspect - 1)) {
                bestMax = sliceMax;
                bestIs = realSize;
            }

            // Too wide means the strips are too large, so the upper bound shrinks; otherwise the
            // lower bound grows.
            if (realSize > realAspect) {
                endMax = sliceMax;
            } else {
                startMax = sliceMax;
            }

            // Stops once the bounds are less than 10 apart, because sizes that close give almost
            // the same cuts.
            if (endMax - startMax < 10) {
                break;
            }
        }

        // Rebuilds with the best size because every buildStrips call rewrites the shared strip
        // table, which still holds the last trial's state.
        return buildStrips(sweepEvents, edgeSlots, stripArray, bestMax);
    }

    // Computes the bounds of the positioned strips including their edge tracks, then resets the strip positions:
    private Rectangle2D.Double computeBounds(final VertexInfo[] strips) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        // Offsets and heights are set here only to measure the result. The loop at the end zeroes
        // them so the later positionStrips call in doLayout starts from zero.
        positionStrips(strips);

        final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
        Rectangle2D.Double b;
        VertexInfo v;
        VertexInfo v1;

        for (int i = 0; i < strips.length; i++) {
            v = strips[i];
            b = (Rectangle2D.Double) v.bounds.clone();
            b.x += v.offset;
            b.y += v.height;

            if (stopEarly) {
                v.height = 0;
                v.offset = 0;
                return bounds;
            }

            // Adds the width of this strip's own edge tracks, n * edgeSpacing + margin, on the
            // side where the tracks run.
            if (v.tracks != null && v.tracks.size() > 0) {
                if (!vertical) {
                    b.width += edgeSpacing * v.tracks.size() + margin;
                } else if ((i & 1) == 1) {
                    b.x -= edgeSpacing * v.tracks.size() + margin;
                    b.width += edgeSpacing * v.tracks.size() + margin;
                } else {
                    b.width += edgeSpacing * v.tracks.size() + margin;
                }
            }

            // Without mirroring, the tracks of the previous strip also take room next to this
            // strip. For even strips this room lies to the left.
            if (i > 0 && !vertical) {
                v1 = strips[i - 1];
                if (v1.tracks != null && v1.tracks.size() > 0) {
                    if ((i & 1) == 0) {
                        b.x -= edgeSpacing * v1.tracks.size() + margin;
                        b.width += edgeSpacing * v1.tracks.size() + margin;
                    } else {
                        b.width += edgeSpacing * v1.tracks.size() + margin;
                    }
                }
            }

            Orientation.union(bounds, b, bounds);
        }

        // Resets the positions so the measurement leaves no trace on the strips.
        for (int i = 0; i < strips.length; i++) {
            strips[i].height = 0;
            strips[i].offset = 0;
        }

        return bounds;
    }

    /**
     * Emits a start event at the left x and an end event at the right x of every node, in node
     * order; sorting happens in doLayout.
     */
    private EdgeChain collectSweepEvents(final LayoutGraph graph,
                                final ForceResult[][] edgeSlots) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        EdgeChain result = new EdgeChain();

        for (final NodeCursor nodes = graph.nodes(); nodes.hasNext(); nodes.advance()) {
            final Node2 node = nodes.node();
            final Rect r = graph.getRect(node);

            result.add(new SweepEvent(node, r.getX(), true));

            if (stopEarly) {
                break;
            }

            result.add(new SweepEvent(node, r.getX() + r.getWidth(), false));
        }

        return result;
    }

    // Creates a slot for each end and bend of every edge and adds them to the sweep events:
    private void createNodeSlots(final LayoutGraph graph, final ForceResult[][] edgeSlots,
                     final EdgeChain sweepEvents) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        for (final EdgeCursor edges = graph.edges(); edges.hasNext(); edges.advance()) {
            final Edge edge = edges.edge();

            // One slot per edge end and per bend. For example, an edge with 2 bends gets 4 slots:
            // source (kind 0), bend 0, bend 1 and target (kind 2, index 2).
            final ForceResult[] slots = edgeSlots[edge.index()] = new ForceResult[graph.getBendInfo(edge).count() + 2];

            // Every slot is also added as a sweep event, so buildStrips sees edge points alongside
            // node borders.
            sweepEvents.add(slots[0] = new ForceResult(edge, graph.getFirstPoint(edge), 0, (byte) 0));

            final EdgeChain bends = graph.bendsOf(edge);

            int i = 0;
            for (ListEntry bent = bends.firstEntry(); bent != null; ) {
                final ForceResult fs = new ForceResult(edge, (Point) bent.value(),
                                         i, (byte) 1);

                slots[i + 1] = fs;

                sweepEvents.add(fs);

                bent = bent.next();
                i++;

                if (stopEarly) {
                    break;
                }
            }

            // After the loop i equals the number of bends handled, so the target takes the last
            // slot with that index.
            sweepEvents.add(slots[i + 1] = new ForceResult(edge, graph.getLastPoint(edge), i, (byte) 2));

            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * For each pair of consecutive slots of an edge that lie in different strips, stores on the
     * later slot the y at which the segment crosses the border between them. It also registers
     * that slot as a port of the strip on the left of the border.
     */
    private void computeEdgeCosts(final LayoutGraph graph,
             final ForceResult[][] edgeSlots) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        VertexInfo crossed;
        ForceResult slot;

        for (final EdgeCursor edges = graph.edges(); edges.hasNext(); edges.advance()) {
            final ForceResult[] slots = edgeSlots[edges.edge().index()];
            ForceResult p = slots[0];

            for (int i1 = 1; i1 < slots.length; i1++) {
                slot = slots[i1];

                // After insertDummyNodes this difference is -1, 0 or 1 for every segment.
                final int dstrip = slot.strip.rank - p.strip.rank;

                if (stopEarly) {
                    break;
                }

                if (dstrip != 0) {
                    // The segment leaves its strip: record where it crosses the strip border
                    final Point p1 = ForceResult.point(p), p2 = ForceResult.point(slot);

                    // The crossed border is the right border (weight) of the lower-ranked of the
                    // two strips, whichever direction the edge runs.
                    crossed = dstrip > 0 ? p.strip :
                              slot.strip;

                    final double y = interpolateY(p2, p1, crossed);

                    // This y is later used to sort ports and group them into tracks.
                    slot.position = y;

                    crossed.ports.add(slot);
                }

                p = slot;
            }

            if (stopEarly) {
                break;
            }
        }
    }

    // Adds bends so that no edge segment skips a strip:
    private void insertDummyNodes(final LayoutGraph graph, final ForceResult[][] edgeSlots,
             final VertexInfo[] strips) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        for (final EdgeCursor edges = graph.edges(); edges.hasNext(); edges.advance()) {
            final Edge edge = edges.edge();

            ForceResult p;

            ForceResult[] slots = edgeSlots[edge.index()];
            p = slots[0];

            for (int i1 = 1; i1 < slots.length; i1++) {
                final ForceResult q = slots[i1];
                int dstrip = q.strip.rank - p.strip.rank;

                if (stopEarly) {
                    break;
                }

                // A segment that skips strips gets one new bend per extra border. For example,
                // from strip 0 to strip 3 it gets bends on the right borders of strips 0 and 1,
                // leaving a single step from 2 to 3.
                while (dstrip > 1 || dstrip < -1) {
                    if (dstrip > 0) {
                        final List contour = new ArrayList(Arrays.asList(slots));
                        // The new bend lies on the right border of p's strip but is assigned to
                        // the next strip. The segment from it onward then starts one strip
                        // further.
                        final VertexInfo nextStrip = strips[p.strip.rank + 1];

                        final Point start = ForceResult.point(p);
                        final VertexInfo strip = p.strip;
                        final double y = interpolateY(ForceResult.point(q), start, strip);
                        // The bend sits where the straight segment from p to q crosses that
                        // border.
                        final Point bound = new Point(strip.weight, y);

                        // p is replaced by the new bend, so the next pass of the while loop
                        // measures the remaining distance from it to q.
                        p = new ForceResult(edge, bound, i1, (byte) 1);

                        p.strip = nextStrip;

                        contour.add(i1, p);

                        final EdgeChain bends = graph.bendsOf(edge);

                        // The graph's bend list gets the same point at the matching place, keeping
                        // bend k of the edge at slot k + 1. routeEdges depends on that alignment.
                        bends.add(i1 - 1, bound);
                        graph.setBends(edge, bends);

                        // Renumbers the slots after the insertion by their position in the new
                        // list.
                        for (int i2 = i1 + 1; i2 < contour.size(); i2++) {
                            ForceResult.setIndex((ForceResult) contour.get(i2), i2);
                        }

                        slots = (ForceResult[]) contour.toArray(new ForceResult[contour.size()]);
                        edgeSlots[edge.index()] = slots;

                        // The increment keeps slots[i1] pointing at q after the insertion.
                        i1++;
                        dstrip--;
                    } else {
                        final List steps = new ArrayList(Arrays.asList(slots));
                        // When walking backward, the border crossed is the right border of the
                        // previous strip, and the new bend belongs to that strip.
                        final VertexInfo prev = strips[p.strip.rank - 1];

                        final Point start = ForceResult.point(p);
                        final double y = interpolateY(ForceResult.point(q), start, prev);
                        final Point distance = new Point(prev.weight, y);

                        p = new ForceResult(edge, distance, i1, (byte) 1);
                        p.strip = prev;

                        steps.add(i1, p);

                        final EdgeChain nodes = graph.bendsOf(edge);

                        nodes.add(i1 - 1, distance);
                        graph.setBends(edge, nodes);

                        for (int i2 = i1 + 1; i2 < steps.size(); i2++) {
                            ForceResult.setIndex((ForceResult) steps.get(i2), i2);
                        }

                        slots = (ForceResult[]) steps.toArray(new ForceResult[steps.size()]);
                        edgeSlots[edge.index()] = slots;

                        i1++;
                        dstrip++;
                    }
                }

                // q, now preceded by any inserted bends, becomes the start of the next segment.
                p = slots[i1];
            }

            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * Gives the first slot of each outgoing edge and the last slot of each incoming edge the strip
     * of its node. A self-loop gets the node's strip at both ends.
     */
    private void linkStripNodes(final LayoutGraph g, final VertexInfo[] strips,
                      final ForceResult[][] es) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        Node2 node;
        VertexInfo strip;
        ForceResult[] slots;
        Edge edge;

        for (final NodeCursor nc = g.nodes(); nc.hasNext(); nc.advance()) {
            node = nc.node();
            strip = strips[node.index()];

            for (edge = node.firstOutEdge(); edge != null; edge = edge.nextOut()) {
                slots = es[edge.index()];
                slots[0].strip = strip;

                if (stopEarly) {
                    break;
                }
            }

            for (edge = node.firstInEdge(); edge != null; edge = edge.nextIn()) {
                es[edge.index()][es[edge.index()].length - 1].strip = strip;

                if (stopEarly) {
                    break;
                }
            }

            if (stopEarly) {
                break;
            }
        }
    }

    // Sweeps the events and starts a new strip wherever the current one would get wider than max_size:
    private VertexInfo[] buildStrips(final EdgeChain sweepEvents,
                     final ForceResult[][] edgeSlots, final VertexInfo[] stripArray, final double max_size) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        final ArrayList stripList = new ArrayList();
        Event event;
        VertexInfo previous;
        EdgeChain tracks;
        double trackSize;
        double stripWidth;

        EdgeChain active = new EdgeChain();
        EdgeChain passive = new EdgeChain();

        // Starts below every real x, so the first event always counts as a new x position.
        double lastTime = -(Double.MAX_VALUE);
        // Events are sorted by doLayout before this is called, so the first event holds the
        // smallest x.
        double stripStart = ((Event) sweepEvents.first()).time;
        double lastTrackSize = 0;

        // The first strip is created directly and gets no rank here. Later strips get their list
        // position as rank in newStrip.
        previous = new VertexInfo(Double.MAX_VALUE);
        stripList.add(previous);

        double maxEnd = stripStart;

        for (ListEntry nc = sweepEvents.firstEntry(); nc != null; nc = nc.next()) {
            event = (Event) nc.value();

            if (stopEarly) {
                return (VertexInfo[]) stripList.toArray(new VertexInfo[stripList.size()]);
            }

            // Cuts are considered only when the event lies beyond every x seen so far. Events at
            // one x therefore always stay in one strip.
            if (lastTime < event.time && event.time > maxEnd) {
                final int size = passive.size();
                // Track room of the edges in the passive chain. For example, 3 edges with spacing
                // 5 and margin 10 give 20; a budget of 500 then leaves a width of 480, never less
                // than 100.
                trackSize = size > 0 ? size * edgeSpacing - edgeSpacing + margin : 0.0;
                stripWidth = Math.max(max_size - lastTrackSize - trackSize, 100.0);

                // A large gap can close several strips in a row, each about stripWidth wide, until
                // the event fits into the current strip.
                while (event.time >= stripStart + stripWidth) {
                    tracks = passive;
                    passive = new EdgeChain(passive);
                    lastTime = Math.max(lastTime, stripStart + stripWidth);
                    lastTrackSize = trackSize;
                    stripStart = lastTime;
                    stripWidth = Math.max(Math.max(max_size - lastTrackSize - trackSize, 100.0),
                                stripStart - event.getTime() + 1.0);

                    // The closing strip keeps the chain in effect up to this border as its tracks,
                    // and its weight becomes this right border x.
                    previous.tracks = tracks;
                    previous.weight = lastTime;
                    // The new strip becomes the one that receives the following events.
                    previous = newStrip(previous, stripList, passive, lastTime);
                }

                // A cut exactly at the event's x, made only when the previous strip has
                // non-negative bounds height.
                if (event.time > stripStart && event.getTime() > stripStart + stripWidth) {
                    tracks = passive;
                    passive = new EdgeChain(passive);
                    final double start = event.time;
                    lastTrackSize = trackSize;
                    stripStart = start;

                    if (previous.bounds.height >= 0.0) {
                        Math.max(Math.max(max_size - lastTrackSize - trackSize, 100.0),
                                stripStart - event.getTime() + 1.0);

                        previous.tracks = tracks;
                        previous.weight = start;
                        previous = newStrip(previous, stripList, passive, start);
                    }
                }
            }

            // Each event is processed after any cut, so it lands in the strip that is current for
            // its x.
            maxEnd = Math.max(maxEnd, event.getTime());
            lastTime = event.time;
            event.process(active, passive, previous, edgeSlots, stripArray);
        }

        // The last strip ends at the last event's x.
        previous.weight = lastTime;

        return (VertexInfo[]) stripList.toArray(new VertexInfo[stripList.size()]);
    }

    // Creates a strip and sets its height from the edges passing the border:
    private VertexInfo newStrip(final VertexInfo previous, final ArrayList stripList,
                    final EdgeChain passive, final double current) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        final VertexInfo strip = new VertexInfo(Double.MAX_VALUE);
        // Rank equals the position in the strip list, which addEdgeBends and routeEdges use to
        // index strips.
        strip.rank = stripList.size();
        stripList.add(strip);

        if (passive.size() > 0) {
            double min = Double.MAX_VALUE;
            double max = -(Double.MAX_VALUE);
            double y;

            ForceResult target;
            Point nextPoint;

            // Each passive edge crosses the border at the right edge of the previous strip. Its y
            // there is found from the slot's point and the next point on the edge path.
            for (ListEntry nc = passive.firstEntry(); nc != null; nc = nc.next()) {
                target = (ForceResult) nc.value();
                final Edge edge = ForceResult.edge(target);
                final EdgeChain path = ((LayoutGraph) edge.owner()).getPath(edge);
                final Point point = ForceResult.point(target);

                if (stopEarly) {
                    return strip;
                }

                // For a source slot the next path point is index 1. For other slots the slot's own
                // index selects the path point.
                if (ForceResult.kind(target) == 0) {
                    nextPoint = (Point) path.get(1);
                } else {
                    final int index = ForceResult.getIndex(target);
                    nextPoint = (Point) path.get(index);
                }

                // All crossing heights are measured at previous.weight, the shared border of the
                // two strips.
                y = interpolateY(point, nextPoint, previous);

                min = Math.min(min, y);
                max = Math.max(max, y);
            }
            final Rectangle2D.Double contour = previous.bounds;

            // Both strips are stretched with a thin box at the border covering the crossings. The
            // closing strip and the new one then reach the y range where the edges leave and
            // enter.
            Orientation.union(contour, new Rectangle2D.Double(previous.weight, min, 1,
                                               max - min), contour);

            // Without passive edges the new strip keeps the bounds from its constructor until
            // later steps grow them.
            strip.bounds.setFrame(current, min, 1, max - min);
        }

        return strip;
    }

    // The y value of the line through both points at the weight of the strip:
    private double interpolateY(final Point current, final Point next, final VertexInfo previous) {
        final double x0 = current.x;
        final double x1 = next.x;
        final double y0 = current.y;
        final double y1 = next.y;

        // A vertical segment has no single crossing; the midpoint of its y values is used instead.
        if (x0 == x1 && !LayoutGraph.stopEarly) {
            return (y1 + y0) * 0.5;
        }

        // Linear interpolation at x = previous.weight. For example, points (0,0) and (100,50) at
        // weight 40 give 50 + (0 - 50) * (40 - 100) / (0 - 100) = 20.
        return y1 + (y0 - y1) * (previous.weight - x1) / (x0 - x1);
    }

    // Adds the bends that lead an edge around the strips between last and nextStrip:
    private void addEdgeBends(final VertexInfo nextStrip, final VertexInfo last,
                   final VertexInfo[] stripArray, final Point previous, final Point current,
                   final EdgeChain contour, final int high) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        // Positive means the edge moves to higher-ranked strips and negative to lower ones. Only
        // one of the two loops below runs.
        final int direction = nextStrip.rank - last.rank;

        if (direction == 0) {
            return;
        }

        VertexInfo v0;
        VertexInfo next;
        double     width;
        double     x0;
        double     y0;
        double     y1;
        double     y2;

        Rectangle2D.Double bounds;
        // Tracks are counted from the far side of the track area, so track 0 lies furthest out and
        // higher tracks move toward the strip.
        final double offset = high * edgeSpacing;

        if (direction > 0) {
            for (int i = last.rank; i < nextStrip.rank; i++) {
                v0 = stripArray[i];
                // Width of the track area of this strip's ports. For example, 4 ports with spacing
                // 5 give 15, and track 1 then sits at x0 + 15 - 5.
                width = v0.ports.size() * edgeSpacing - edgeSpacing;

                y0 = interpolateY(previous, current, v0);
                next = stripArray[i + 1];

                bounds = v0.bounds;
                // If the target strip is odd in vertical mode, the detour leaves on the right side
                // of the strips, right of both neighbours' right edges.
                if (vertical && (nextStrip.rank & 1) == 1) {
                    contour.add(new Point(v0.weight + v0.offset, y0 + v0.height));

                    x0 = Math.max(v0.bounds.getMaxX() + v0.offset + margin,
                          next.bounds.getMaxX() + next.offset + margin);

                    contour.add(new Point(x0 + width - offset, y0 + v0.height));

                    // y mirrored inside the next strip's bounds plus its height. For example,
                    // bounds from 0 to 100 turn y0 = 30 into 70.
                    y1 = next.height + next.bounds.y + (next.bounds.y + next.bounds.height - y0);

                    contour.add(new Point(x0 + width - offset, y1));
                    contour.add(new Point(next.offset + next.bounds.x + (next.bounds.getMaxX()
                               - v0.weight), y1));
                } else if (vertical) {
                    y1 = bounds.y + v0.height + (bounds.y + bounds.height - y0);

                    contour.add(new Point(v0.bounds.x + v0.offset + (bounds.getMaxX()
                           - v0.weight), y1));

                    x0 = Math.min(v0.bounds.x + v0.offset - margin,
                           next.bounds.x + next.offset - margin);

                    contour.add(new Point(x0 - offset, y1));

                    y2 = y0 + next.height;

                    contour.add(new Point(x0 - offset, y2));
                    contour.add(new Point(v0.weight + next.offset, y2));
                } else {
                    // Without mirroring, the edge leaves right into the track area. It runs down
                    // below the strip by its track offset, back left of the next strip, and enters
                    // it at the same y.
                    contour.add(new Point(v0.weight + v0.offset, y0 + v0.height));

                    x0 = bounds.getMaxX() + v0.offset + margin;

                    contour.add(new Point(x0 + width - offset, y0 + v0.height));

                    y1 = v0.height + bounds.getMaxY() + margin + width - offset;

                    contour.add(new Point(x0 + width - offset, y1));
                    contour.add(new Point(next.bounds.x + next.offset - margin - offset, y1));
                    contour.add(new Point(next.bounds.x + next.offset - margin - offset, y0 + next.height));
                    contour.add(new Point(v0.weight + next.offset, y0 + next.height));
                }

                if (stopEarly) {
                    break;
                }
            }
        }

        // Backward detours step strip by strip toward lower ranks and use the lower strip's port
        // count for the track width.
        for (int i3 = last.rank; i3 > nextStrip.rank; i3--) {
            v0 = stripArray[i3];
            next = stripArray[i3 - 1];
            // Same track width rule as the forward case, taken from the lower of the two strips.
            width = next.ports.size() * edgeSpacing - edgeSpacing;
            y0 = interpolateY(current, previous, next);

            if (vertical) {
                bounds = next.bounds;

                if ((nextStrip.rank & 1) == 1) {
                    y1 = bounds.y + next.height + (bounds.y + bounds.height - y0);

                    contour.add(new Point(next.weight + v0.offset, y0 + v0.height));

                    x0 = Math.min(next.bounds.x + next.offset,
                           v0.bounds.x + v0.offset);

                    contour.add(new Point(x0 - margin - offset, y0 + v0.height));
                    contour.add(new Point(x0 - margin - offset, y1));
                    contour.add(new Point(next.offset + next.bounds.x + (next.bounds.getMaxX() - next.weight), y1));
                } else {
                    y1 = y0 + next.height;

                    y2 = v0.height + v0.bounds.y + (v0.bounds.y + v0.bounds.height - y0);

                    x0 = Math.max(v0.bounds.getMaxX() + v0.offset,
                           next.bounds.getMaxX() + next.offset);

                    contour.add(new Point(v0.offset + v0.weight + v0.bounds.getMaxX() -
                               v0.weight, y2));

                    contour.add(new Point(x0 + margin + width - offset, y2));
                    contour.add(new Point(x0 + margin + width - offset, y1));
                    contour.add(new Point(next.weight + next.offset, y1));
                }
            } else {
                contour.add(new Point(next.weight + v0.offset, y0 + v0.height));
                contour.add(new Point(v0.bounds.x + v0.offset - margin - offset, y0 + v0.height));
                y1 = next.height + next.bounds.getMaxY() + margin + width - offset;
                contour.add(new Point(v0.bounds.x + v0.offset - margin - offset, y1));
                contour.add(new Point(next.bounds.getMaxX() + next.offset + margin + width - offset, y1));
                contour.add(new Point(next.bounds.getMaxX() + next.offset + margin + width - offset, y0 + next.height));
                contour.add(new Point(next.weight + next.offset, y0 + next.height));
            }

            if (stopEarly) {
                break;
            }
        }
    }

    // Computes the offsets that stack the strips below each other:
    private void positionStrips(final VertexInfo[] stripArray) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        VertexInfo strip;
        VertexInfo lastStrip;
        boolean shiftByTracks = !vertical;

        for (int i = 1; i < stripArray.length; i++) {
            lastStrip = stripArray[i - 1];
            strip = stripArray[i];
            // Ranks are renewed from list positions on every call, so parity checks later match
            // the order strips are stacked in.
            strip.rank = i;

            if (stopEarly) {
                shiftByTracks = strip.bounds.width == 0;
                break;
            }

            // Strips with negative bounds width are skipped and keep their current offset and
            // height.
            if (strip.bounds.width < 0) {
                continue;
            }

            // Aligns this strip's left edge with the placed left edge of the previous strip.
            double x = lastStrip.bounds.x + lastStrip.offset - strip.bounds.x;
            double h;

            if (vertical) {
                // Places the strip's top one margin below the placed bottom of the previous strip.
                h = lastStrip.bounds.getMaxY() + lastStrip.height - strip.bounds.y + margin;
            } else {
                final int edges = lastStrip.tracks.size();

                // Without mirroring, the previous strip's tracks run below it, so their height and
                // a second margin are added. For example, 3 tracks with spacing 5 and margin 10
                // add 30 instead of 10.
                if (edges > 0) {
                    h = lastStrip.height + lastStrip.bounds.getMaxY()
                        - strip.bounds.y + edges * edgeSpacing - edgeSpacing + margin * 2;
                } else {
                    h = lastStrip.height + lastStrip.bounds.getMaxY() - strip.bounds.y + margin;
                }
            }

            strip.offset = x;
            strip.height = h;
        }

        // Without mirroring, each strip is shifted right by the track width of the strip above it,
        // and the method ends here.
        if (shiftByTracks) {
            for (int i = 1; i < stripArray.length; i++) {
                lastStrip = stripArray[i - 1];
                strip = stripArray[i];

                if (lastStrip.tracks.size() > 0) {
                    strip.offset += lastStrip.tracks.size() * edgeSpacing - edgeSpacing + margin;
                }

                if (stopEarly) {
                    break;
                }
            }

            if (!stopEarly) {
                return;
            }
        }

        // In vertical mode an odd strip shifts by its own track width, because its tracks are on
        // its left. An even strip shifts by the width of the odd strip above it.
        for (int i = 1; i < stripArray.length; i++) {
            lastStrip = stripArray[(i & 1) == 1 ? i : i - 1];
            strip = stripArray[i];

            if (lastStrip.tracks != null && lastStrip.tracks.size() > 0) {
                strip.offset += lastStrip.tracks.size() * edgeSpacing - edgeSpacing + margin;
            }

            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * Sorts each strip's ports with Context and gives them track numbers. It then widens the
     * strip, and the one after it, to cover the crossing heights at the shared borders.
     */
    private void assignTracks(final VertexInfo[] strips) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        VertexInfo strip;
        ForceResult e;
        double min;
        double y;
        double extreme;
        double offset;
        int size;
        int lastTrack;

        for (int i = 0; i < strips.length; i++) {
            strip = strips[i];
            // Ports with equal positions share a track only when the sort has placed them next to
            // each other.
            strip.ports.sort(new Context(this));

            lastTrack = -1;
            extreme = -(Double.MAX_VALUE);
            min = Double.MAX_VALUE;
            offset = Double.MAX_VALUE;
            size = strip.ports.size();

            // Ports at the same position share a track:
            for (ListEntry nc = strip.ports.firstEntry(); nc != null; nc = nc.next()) {
                e = (ForceResult) nc.value();

                y = e.position;

                if (stopEarly) {
                    size = offset > y ? 1 : offset == y ? 0 : -1;
                    break;
                }

                // A new track starts whenever the position changes. For example, positions 10, 10
                // and 25 give tracks 0, 0 and 1.
                if (offset != y) {
                    lastTrack++;
                    offset = e.position;
                }

                e.track = lastTrack;

                extreme = Math.max(extreme, e.position);
                min = Math.min(min, e.position);
            }

            // The crossing heights are added as zero-width boxes at the strip's left border (the
            // previous weight) and right border, so positionStrips leaves room for them.
            if (size > 0) {
                if (i > 0) {
                    Orientation.union(strip.bounds, new Rectangle2D.Double(
                           strips[i - 1].weight, min, 0, extreme - min),
                           strip.bounds);

                    Orientation.union(strip.bounds, new Rectangle2D.Double(
                           strip.weight, min, 0, extreme - min),
                           strip.bounds);
                } else {
                    Orientation.union(strip.bounds, new Rectangle2D.Double(
                           strip.weight, min, 0, extreme - min),
                           strip.bounds);
                }

                // The next strip starts at this border and gets the same y range.
                if (i < strips.length - 1) {
                    Orientation.union(strips[i + 1].bounds,
                           new Rectangle2D.Double(
                           strip.weight, min, 0, extreme - min),
                           strips[i + 1].bounds);
                }
            }

            if (stopEarly) {
                break;
            }
        }
    }

    // Moves the nodes by their strip offsets, mirroring every second strip when vertical is set:
    private void reflectStrips(final VertexInfo[] strips, final LayoutGraph graph) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        VertexInfo strip;

        // Strip 0 stays in place because its offset and height are never set.
        for (int i = 1; i < strips.length; i++) {
            strip = strips[i];

            // Even strips, and all strips without mirroring, are only translated by their offset
            // and height.
            if ((i & 1) == 0 || !vertical) {
                final double cx = strip.offset;
                final double cy = strip.height;

                for (ListEntry nc = strip.nodes.firstEntry(); nc != null; nc = nc.next()) {
                    final Rect r = graph.getRect((Node2) nc.value());
                    r.setLocation(r.getX() + cx, r.getY() + cy);

                    if (stopEarly) {
                        break;
                    }
                }
            } else {
                Point p;

                for (ListEntry nc = strip.nodes.firstEntry(); nc != null; nc = nc.next()) {
                    final Node2 node = (Node2) nc.value();
                    final Rect r = graph.getRect(node);

                    // Odd strips in vertical mode are turned by 180 degrees inside their bounds
                    // and then shifted. For example, bounds from x 0 to 200 put a node at x 20
                    // with width 30 at offset + 150.
                    r.setLocation(strip.bounds.x + strip.offset + (strip.bounds.getMaxX() - (r.getX() + r.getWidth())),
                            strip.height + strip.bounds.y + (strip.bounds.y + strip.bounds.height) - (r.getY() + r.getHeight()));

                    if (stopEarly) {
                        break;
                    }

                    Edge edge;

                    // The turn reverses the node, so the edge port offsets relative to its center
                    // are negated on both axes.
                    for (edge = node.firstOutEdge(); edge != null; edge = edge.nextOut()) {
                        p = graph.getSourceOffset(edge);

                        graph.setSourceOffset(edge, new Point(-p.x, -p.y));
                    }

                    for (edge = node.firstInEdge(); edge != null; edge = edge.nextIn()) {
                        p = graph.getTargetOffset(edge);

                        graph.setTargetOffset(edge, new Point(-p.x, -p.y));
                    }
                }
            }

            if (stopEarly) {
                break;
            }
        }
    }

    // Rebuilds the bends of every edge in the coordinates of the positioned strips:
    private void routeEdges(final LayoutGraph graph, final ForceResult[][] edgeSlots,
                final VertexInfo[] strips, final VertexInfo[] stripArray) {
        final boolean stopEarly = LayoutGraph.stopEarly;

        Point p;
        Point pos;
        ForceResult current;
        EdgeChain contour;
        double x;
        double y;
        VertexInfo next;
        VertexInfo last;

        for (final EdgeCursor edges = graph.edges(); edges.hasNext(); edges.advance()) {
            final Edge edge = edges.edge();
            int i = 1;
            final EdgeChain oldBends = graph.bendsOf(edge);
            contour = new EdgeChain();
            final ForceResult[] es = edgeSlots[edge.index()];
            // Walks the old bends and the slots together. Slot i belongs to the i-th bend, counted
            // from 1, because insertDummyNodes kept both lists aligned.
            last = es[0].strip;
            p = graph.getFirstPoint(edge);

            for (ListEntry bent = oldBends.firstEntry(); bent != null; bent = bent.next(), i++) {
                pos = (Point) bent.value();
                // Whenever the slot's strip differs from the last one, detour points around the
                // strips in between are added first, on the track of that slot.
                current = es[i];
                next = current.strip;

                addEdgeBends(next, last, strips, p, pos, contour, current.track);
                p = pos;
                last = next;

                if (stopEarly) {
                    return;
                }

                // Each old bend is moved like its strip's nodes: translated, or turned within the
                // strip's bounds for odd strips in vertical mode.
                if (vertical) {
                    if ((next.rank & 1) == 0) {
                        contour.add(new Point(pos.x + next.offset, pos.y + next.height));
                    } else {
                        // Same turn as in reflectStrips, so bends stay attached to the turned
                        // nodes.
                        y = next.height + next.bounds.y + (next.bounds.y + next.bounds.height - pos.y);
                        x = next.bounds.x + next.offset + (next.bounds.getMaxX() - pos.x);

                        contour.add(new Point(x, y));
                    }
                } else {
                    contour.add(new Point(pos.x + next.offset, pos.y + next.height));
                }
            }

            // The last segment may still lead into another strip, which needs a detour to the
            // target's strip.
            pos = graph.getLastPoint(edge);
            current = es[es.length - 1];
            next = current.strip;

            if (next != last) {
                addEdgeBends(next, last, strips, p, pos, contour, current.track);
            }
            // The old bends are replaced by the detour and moved points. The end points are not in
            // this list, and PathRouter later runs on the result.
            graph.setBends(edge, contour);

            if (stopEarly) {
                break;
            }
        }
    }
}
