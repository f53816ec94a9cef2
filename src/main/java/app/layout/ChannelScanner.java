/*
 * Runs a plane sweep that finds free rectangles inside a box once node and edge obstacles are
 * placed, and reports each one through emitRectangle. scan turns every obstacle into a start and
 * an end event clipped to the box, adds two boundary events, and sorts them. It then walks the
 * events in order, keeping a SweepTree of keys and a set of open start events. On each start
 * event, addGapSegments cuts the free interval around the open events into pieces, and addSegment
 * maps each piece to x, y, width and height for the scan orientation.
 */
package app.layout;

import app.algo.CancelToken;
import app.layout.group.GroupingKeys;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutGraph;
import layout.Rect;
import app.util.SweepNode;
import app.util.SweepTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

// Scans for empty channels between obstacles in the given orientation.
abstract class ChannelScanner {
    private final BusRouteBuilder router;
    private ArrayList events;
    private boolean horizontal;
    private Rectangle2D bounds;

    protected ChannelScanner(final BusRouteBuilder router) {
        this.router = router;
    }

    private void scan(final LayoutGraph graph, final boolean horiz, final Rectangle2D bounds, final NodeCursor nodes, final EdgeCursor edgeCursor) {
        nodes.rewind();
        edgeCursor.rewind();
        // With neither nodes nor edges, nothing is emitted and the fields keep their previous
        // values.
        if (nodes.size() == 0 && edgeCursor.size() == 0) {
            return;
        }
        horizontal = horiz;
        this.bounds = bounds;
        // At most we have two events per line.
        events = new ArrayList((2 * nodes.size() + edgeCursor.size() + 2) * 2);

        addNodeSegments(graph, nodes);
        addEdgeSegments(graph, edgeCursor);

        ChannelEvent start, end;
        if (horiz) {
            // The boundary events sit one unit outside the box at either end of the sweep axis and
            // span its full cross range; the end event gets the start event as its partner.
            start = new ChannelEvent(bounds.getMaxX() + 1.0d, bounds.getMinY(), bounds.getMaxY(), null);
            events.add(start);
            end = new ChannelEvent(bounds.getMinX() - 1.0d, start, null);
            events.add(end);
        } else {
            start = new ChannelEvent(bounds.getMaxY() + 1.0d, bounds.getMinX(), bounds.getMaxX(), null);
            events.add(start);
            end = new ChannelEvent(bounds.getMinY() - 1.0d, start, null);
            events.add(end);
        }
        Collections.sort(events);

        final SweepTree tree = new SweepTree();
        // Sentinel keys at the most negative and most positive X bound the tree on both sides; the
        // start branch reads node.next().key() without a null check.
        tree.insert(new SweepKey(-Double.MAX_VALUE, -Double.MAX_VALUE, null));
        tree.insert(new SweepKey(Double.MAX_VALUE, -Double.MAX_VALUE, null));

        final HashSet active = new HashSet();
        final CancelToken canceler = CancelToken.forGraph(graph);

        for (int index = 0, size = events.size(); index < size; ++index) {
            canceler.checkpoint();

            final ChannelEvent event = (ChannelEvent) events.get(index);
            final SweepKey key = new SweepKey(ChannelEvent.lowerBound(event), ChannelEvent.upperBound(event), null);

            SweepNode node = tree.find(key);
            if (ChannelEvent.isStart(event)) {
                // For each tree key before this start event's position, the interval reaching to
                // the next key's X, capped at the event position, goes to addGapSegments; after
                // that the event becomes active.
                while (node != null && ((SweepKey) node.key()).x < ChannelEvent.position(event)) {
                    addGapSegments(active, event, (SweepKey) node.key(), Math.min(ChannelEvent.position(event), ((SweepKey) node.next().key()).x));
                    node = node.next();
                }
                active.add(event);
            } else {
                // An end event first retires its partner start event from the active set. It then
                // removes the tree entries strictly between lowest and succ, both found by
                // searching at the event position, but only when that range is non-empty.
                active.remove(ChannelEvent.partner(event));
                SweepNode highest = tree.find(new SweepKey(ChannelEvent.position(event), Double.NaN, null));
                double y = ((SweepKey) highest.key()).y;
                SweepNode lowest = tree.successor(node, key);
                if (node.equals(highest)) {
                    highest = lowest;
                }
                SweepNode succ = tree.successor(highest, new SweepKey(ChannelEvent.position(event), y, null));
                if (!lowest.next().equals(succ)) {
                    tree.removeRange(lowest.next(), succ.prev());
                }
            }
        }
    }

    /**
     * Emits the pieces of one interval, from x to intEnd with cross extent y, that no active event
     * covers. Markers for the interval ends and for each active event's lowerBound and position
     * are sorted, and counter tracks how many active spans cover the current point.
     */
    private void addGapSegments(final HashSet active, final ChannelEvent start, final SweepKey key, final double intEnd) {
        final double x = Math.max(ChannelEvent.lowerBound(start), key.x);
        final double y = ChannelEvent.upperBound(start) - key.y;
        // Intervals whose height or length is not above EPSILON are skipped.
        if (!(y > RouteConfig.EPSILON && intEnd - x > RouteConfig.EPSILON)) {
            return;
        }

        // Handle complicated case. We have to shrink gap where active segments span.
        final ArrayList markers = new ArrayList();
        final SweepMarker s = new SweepMarker(x, true, null);
        markers.add(s);
        final SweepMarker e = new SweepMarker(intEnd, false, null);
        markers.add(e);
        for (Iterator it = active.iterator(); it.hasNext(); ) {
            final ChannelEvent event = (ChannelEvent) it.next();
            markers.add(new SweepMarker(ChannelEvent.lowerBound(event), true, null));
            markers.add(new SweepMarker(ChannelEvent.position(event), false, null));
        }
        Collections.sort(markers);

        boolean seenSegment = false;
        double prevX = Double.NaN;
        int counter = 0;
        // Example: the interval 0 to 100 with one active span 30 to 60 emits 0 to 30 at the span's
        // start marker, sets prevX to 60 at its end, and emits 60 to 100 at the end marker e.
        for (int index = 0, size = markers.size(); index < size; ++index) {
            final SweepMarker marker = (SweepMarker) markers.get(index);
            if (marker.equals(s)) {
                seenSegment = true;
                prevX = x;
                continue;
            }
            if (marker.equals(e)) {
                // Add last segment.
                if (counter != 0) {
                    break;
                }
                addSegment(key.y, prevX, y, intEnd - prevX);
                break;
            }
            if (marker.start) {
                // Start markers that come before s only raise counter; no piece is emitted until s
                // has been seen.
                if (counter == 0 && seenSegment) {
                    addSegment(key.y, prevX, y, marker.position - prevX);
                }
                ++counter;
            } else {
                if (--counter == 0) {
                    prevX = marker.position;
                }
            }
        }
    }

    /**
     * Each consecutive pair of bend points forms a segment widened by channel width. It becomes an
     * obstacle only when RouteConfig.isPositiveLength holds for its Y coordinates in a horizontal
     * scan, or its X coordinates in a vertical scan. An edge with fewer than two points adds
     * nothing.
     */
    private void addEdgeSegments(final LayoutGraph graph, final EdgeCursor edgeCursor) {
        edgeCursor.rewind();
        while (edgeCursor.valid()) {
            final Point[] points = RouteConfig.pointsOf(graph.edgeChain(edgeCursor.current()).getPoints());

            for (int i = 1; i < points.length; ++i) {
                final Segment seg = new Segment(
                        points[i - 1].x, points[i - 1].y,
                        points[i].x, points[i].y
                );
                final Rectangle2D rect = RouteConfig.widen(seg, BusRouteBuilder.getConfig(router).getChannelWidth());
                if (horizontal && RouteConfig.isPositiveLength(seg.getY1(), seg.getY2())
                    || !horizontal && RouteConfig.isPositiveLength(seg.getX1(), seg.getX2())) {
                    addObstacle(rect);
                }
            }

            edgeCursor.next();
        }
    }

    /**
     * Ordinary nodes block their bounds grown by the larger of node margin and channel width.
     * Nodes whose group key is true block only widened sides of their unexpanded bounds, leaving
     * the inside open. They use every side from RouteConfig.sidesOf when the builder's horizontal
     * flag is set, otherwise sides 0 and 2 in a horizontal scan and 1 and 3 in a vertical one.
     */
    private void addNodeSegments(final LayoutGraph graph, final NodeCursor nodes) {
        final double nodeMargin = Math.max(BusRouteBuilder.getConfig(router).getNodeMargin(), BusRouteBuilder.getConfig(router).getChannelWidth());
        final DataProvider groupKeys = graph.getDataProvider(GroupingKeys.groupKey);

        for (nodes.rewind(); nodes.valid(); nodes.next()) {
            final Node2 node = nodes.current();
            final Rect nodeRect = graph.boundsOf(node);
            final Rectangle2D rect = RouteConfig.expand(nodeRect.getX(), nodeRect.getY(), nodeRect.getWidth(), nodeRect.getHeight(), nodeMargin);

            final boolean excludeWholeBounds = groupKeys != null && groupKeys.getBool(node);
            if (!excludeWholeBounds) {
                addObstacle(rect);
                continue;
            }

            if (BusRouteBuilder.hasHorizontal(router)) {
                final Segment[] allSegs = RouteConfig.sidesOf(nodeRect);
                for (int i = 0; i < allSegs.length; ++i) {
                    addObstacle(RouteConfig.widen(allSegs[i], BusRouteBuilder.getConfig(router).getChannelWidth()));
                }
                continue;
            }

            final Segment[] segs = RouteConfig.sidesOf(nodeRect);
            if (horizontal) {
                addObstacle(RouteConfig.widen(segs[0], BusRouteBuilder.getConfig(router).getChannelWidth()));
                addObstacle(RouteConfig.widen(segs[2], BusRouteBuilder.getConfig(router).getChannelWidth()));
            } else {
                addObstacle(RouteConfig.widen(segs[1], BusRouteBuilder.getConfig(router).getChannelWidth()));
                addObstacle(RouteConfig.widen(segs[3], BusRouteBuilder.getConfig(router).getChannelWidth()));
            }
        }
    }

    /**
     * Obstacles outside the box are ignored, and the others are clipped to it. The start event
     * sits at the clipped rectangle's low coordinate along the sweep axis, with its cross range as
     * bounds, and the end event sits at the high coordinate, linked to the start.
     */
    private void addObstacle(final Rectangle2D rect) {
        if (!bounds.intersects(rect)) {
            return;
        }
        final Rectangle2D active = bounds.createIntersection(rect);
        final ChannelEvent start = horizontal
            ? new ChannelEvent(active.getMinX(), active.getMinY(), active.getMaxY(), null)
            : new ChannelEvent(active.getMinY(), active.getMinX(), active.getMaxX(), null);
        events.add(start);
        events.add(new ChannelEvent(horizontal ? active.getMaxX() : active.getMaxY(), start, null));
    }

    /**
     * Pieces thinner or shorter than EPSILON are dropped. In a horizontal scan, coord, interval
     * start, cross extent and length become x, y, width and height; a vertical scan passes the
     * interval start as x, coord as y, length as width and extent as height.
     */
    private void addSegment(final double coord, final double x, final double y, double intEnd) {
        if (!(y >= RouteConfig.EPSILON && intEnd >= RouteConfig.EPSILON)) {
            return;
        }
        if (horizontal) {
            emitRectangle(coord, x, y, intEnd);
            return;
        }
        emitRectangle(x, coord, intEnd, y);
    }

    protected abstract void emitRectangle(double x, double y, double width, double height);

    static void invokeScan(final ChannelScanner scanner, final LayoutGraph graph, final boolean horizontal, final Rectangle2D bounds, final NodeCursor nodes, final EdgeCursor edgeCursor) {
        scanner.scan(graph, horizontal, bounds, nodes, edgeCursor);
    }
}
