/*
 * Finds candidate bus channels around a set of nodes and keeps a limited, spaced-out subset of
 * them. routeEdge computes the node box and a larger scan box, then runs a ChannelScanner once per
 * orientation to collect free rectangles. It turns each rectangle into a center segment and passes
 * both groups to routeChannels, which filters, scores, spaces and orders them. selectRoutes is a
 * separate path that wraps given line segments as RouteSegment objects without scanning. Both
 * paths read maxSegments and minDistance, which stay 0 until their setters are called.
 */
package app.layout;

import app.geom.LineSegment;
import app.geom.Point;
import app.graph.EdgeChain;
import app.graph.EdgeListMap;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.Disposer;
import layout.LayoutGraph;
import layout.Rect;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Constructs overall channels for bus-style edge routing.
 */
class BusRouteBuilder {
    private static final byte SIDE_CENTER = 0;
    private static final byte SIDE_RIGHT = 1;
    private static final byte SIDE_BOTTOM = 2;
    private static final byte SIDE_LEFT = 3;
    private static final byte SIDE_TOP = 4;

    /**
     * Share of the scan box's width and height that caps each per-node distance term in
     * computeDistances.
     */
    private final double gapRatio;
    private final RouteConfig config;

    /**
     * When true, the scanner blocks every side of a flagged group node rather than two;
     * ChannelScanner reads it through hasHorizontal.
     */
    private boolean horizontal;
    private double minDistance;
    /**
     * Per-orientation cap on kept segments; the first candidate of a group is still kept when the
     * cap is 0.
     */
    private int maxSegments;
    private Rectangle2D expandedBounds;
    private Rectangle2D nodeBounds;

    BusRouteBuilder(final RouteConfig config) {
        this.config = config;
        gapRatio = 0.4d;
        horizontal = false;
    }

    int getMaxSegments() {
        return maxSegments;
    }

    void setMaxSegments(int maxSegments) {
        this.maxSegments = maxSegments;
    }

    double getMinDistance() {
        return minDistance;
    }

    void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Index 0 of each bucket array holds horizontal results and index 1 vertical, following
     * orientations = {true, false}.
     */
    List routeEdge(final LayoutGraph graph, final NodeCursor nodes) {
        computeBounds(graph, nodes);

        final boolean[] orientations = {true, false};
        final List[] rectBuckets = {new EdgeChain(), new EdgeChain()};

        for (int i = 0; i < orientations.length; ++i) {
            collectObstacles(graph, orientations[i], rectBuckets[i]);
        }

        final List[] candidateBuckets = {new EdgeChain(), new EdgeChain()};

        for (int i = 0; i < orientations.length; ++i) {
            createSegments(rectBuckets[i], candidateBuckets[i], orientations[i], config.isStaggered());
        }

        // Grid snapping can leave an orientation without segments; both groups are then rebuilt
        // unsnapped so they come from the same mode.
        if (anyEmpty(candidateBuckets) && config.isStaggered()) {
            for (int i = 0; i < orientations.length; ++i) {
                candidateBuckets[i].clear();
                createSegments(rectBuckets[i], candidateBuckets[i], orientations[i], false);
            }
        }

        // Last resort: a 20-unit horizontal segment through the scan box center, e.g. center (50,
        // 30) gives (40,30)-(60,30), added to the horizontal group only.
        if (anyEmpty(candidateBuckets)) {
            Segment center = new Segment(expandedBounds.getCenterX() - 10.0d, expandedBounds.getCenterY(), expandedBounds.getCenterX() + 10.0d, expandedBounds.getCenterY());
            candidateBuckets[0].add(new RouteSegment(center, true, expandedBounds));
        }

        return routeChannels(graph, candidateBuckets, nodes);
    }

    /**
     * Each non-empty group is sorted with ByGap and taken from the front. The first segment is
     * always taken, and later ones only while their length is at least minDistance and fewer than
     * maxSegments have been taken. Each kept segment is attached to the graph.
     */
    List selectRoutes(final LayoutGraph graph, final List[] groups) {
        final List result = new ArrayList(2 * maxSegments);
        final boolean[] orientations = { true, false };

        for (int i = 0; i < orientations.length; ++i) {
            if (groups[i].isEmpty()) {
                continue;
            }
            Collections.sort(groups[i], new ByGap(this));
            int count = 0;
            for (Iterator it = groups[i].iterator(); it.hasNext(); ) {
                LineSegment edge = (LineSegment) it.next();
                if (count > 0 && (edge.getLength() < minDistance || count >= maxSegments)) {
                    break;
                }
                Point p1 = edge.getStart();
                Point p2 = edge.getEnd();
                RouteSegment route = new RouteSegment(new Segment(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
                route.attach(graph);
                result.add(route);
                ++count;
            }
        }
        return result;
    }

    /**
     * The margin is the larger of node margin and channel width; staggered mode grows the box by
     * margin plus grid step, otherwise by twice the margin. Example: nodes spanning (0,0)-(100,50)
     * with margin 10, unstaggered, give expansion 20 and a box at (-20,-20) sized 140 by 90.
     */
    private void computeBounds(final LayoutGraph graph, final NodeCursor nodes) {
        nodeBounds = Disposer.boundsOf(graph, nodes);
        final int margin = Math.max(config.getNodeMargin(), config.getChannelWidth());
        double expansion;
        if (config.isStaggered()) {
            expansion = margin + config.getGridStep();
        } else {
            expansion = 2 * margin;
        }

        expandedBounds = new Rectangle2D.Double(
            nodeBounds.getX() - expansion,
            nodeBounds.getY() - expansion,
            nodeBounds.getWidth() + 2.0d * expansion,
            nodeBounds.getHeight() + 2.0d * expansion
        );
    }

    /**
     * Scans all of the graph's nodes and edges, not only the routed ones, so computeBounds must
     * have set expandedBounds first.
     */
    private void collectObstacles(final LayoutGraph graph, final boolean horiz, final List bucket) {
        ChannelScanner.invokeScan(new RectangleCollector(this, bucket), graph, horiz, expandedBounds, graph.nodeCursor(), graph.edgeCursor());
    }

    private void createSegments(final Collection rectangles, final List out, final boolean horiz, final boolean grid) {
        for (Iterator it = rectangles.iterator(); it.hasNext(); ) {
            final Rectangle2D rect = (Rectangle2D) it.next();
            final Segment seg = computeSegment(rect, SIDE_CENTER, horiz, grid, config.getAnchorSpec().getPoint(), config.getGridStep());
            if (seg == null) {
                continue;
            }
            // The flag passed to RouteSegment is true when the channel rectangle does not overlap
            // the node box's interior, including a rectangle that only touches its edge.
            final boolean alignedToNodeBounds = !nodeBounds.intersects(rect);
            out.add(new RouteSegment(seg, alignedToNodeBounds, rect));
        }
    }

    /**
     * Both groups share one chosen list, so spacing checks for the second group also compare
     * against segments kept from the first. Candidates that are not kept have their edge unrouted.
     * Index 0 is decided after the loop because it is the fallback when nothing was kept.
     */
    private List routeChannels(final LayoutGraph graph, final List[] buckets, final NodeCursor nodes) {
        // computeDistances writes each segment's rounded score here, and the final sort of all
        // chosen segments reads it.
        final EdgeSet sortKeys = graph.createNodeMap();
        final List chosen = new ArrayList(2 * maxSegments);

        for (int i = 0; i < buckets.length; ++i) {
            final List candidates = buckets[i];
            if (candidates.size() == 0) {
                continue;
            }

            final ArrayList trimmed = filterCandidates(candidates);
            computeDistances(graph, trimmed, nodes, sortKeys);

            int added = 0;
            for (int j = 0; j < trimmed.size(); ++j) {
                final RouteSegment item = (RouteSegment) trimmed.get(j);
                if (added < maxSegments && isFree(chosen, item)) {
                    chosen.add(item);
                    ++added;
                } else if (j > 0) {
                    graph.unroute(item.getEdge());
                }
            }

            // If the cap or the spacing rule rejected everything, the best-ranked candidate is
            // kept anyway, so every non-empty group contributes a segment.
            if (added == 0) {
                chosen.add(trimmed.get(0));
            } else if (!chosen.contains(trimmed.get(0))) {
                graph.unroute(((RouteSegment) trimmed.get(0)).getEdge());
            }
        }

        // The combined list is ordered by score across both orientations before the key map is
        // released.
        Collections.sort(chosen, comparatorFor(sortKeys));
        graph.disposeMap(sortKeys);

        return chosen;
    }

    /**
     * Sorts in place with ByDistance and keeps the leading run whose lengths exceed minDistance,
     * stopping at the first that does not. The first candidate is kept even when it is too short,
     * so a non-empty input never gives an empty result.
     */
    private ArrayList filterCandidates(final List candidates) {
        Collections.sort(candidates, new ByDistance(this));
        final ArrayList filtered = new ArrayList(candidates.size());
        for (Iterator it = candidates.iterator(); it.hasNext(); ) {
            final RouteSegment item = (RouteSegment) it.next();
            if (item.getLength() > minDistance || filtered.isEmpty()) {
                filtered.add(item);
            } else {
                break;
            }
        }
        return filtered;
    }

    // Scores each candidate by its clamped distances to all node bounds and sorts by that score.
    private void computeDistances(final LayoutGraph graph, final List items, final NodeCursor nodes, final EdgeSet sortKeys) {
        if (items.isEmpty()) {
            return;
        }

        // Node bounds are converted once so the inner loop does not rebuild rectangles for every
        // candidate.
        final EdgeSet boundsSet = graph.createNodeMap();
        for (nodes.rewind(); nodes.valid(); nodes.next()) {
            boundsSet.put(nodes.current(), toRectangle(graph.boundsOf(nodes.current())));
        }

        // Example: a scan box 140 by 90 gives caps 56 and 36, so a node 80 units off horizontally
        // and overlapping vertically adds 56.
        final double xLimit = gapRatio * expandedBounds.getWidth();
        final double yLimit = gapRatio * expandedBounds.getHeight();

        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final RouteSegment item = (RouteSegment) it.next();
            item.attach(graph);
            double score = 0.0d;
            for (nodes.rewind(); nodes.valid(); nodes.next()) {
                final Rectangle2D bounds = (Rectangle2D) boundsSet.get(nodes.current());
                final double x = rectangleGap(item.getRect(), bounds, true);
                final double y = rectangleGap(item.getRect(), bounds, false);
                score = score + Math.min(Math.abs(x), xLimit) + Math.min(Math.abs(y), yLimit);
            }
            // Rounding half up, e.g. 123.5 to 124, makes scores that differ only by fractions
            // equal keys.
            sortKeys.put(item.getEdge(), Math.floor(score + 0.5d));
        }

        graph.disposeMap(boundsSet);
        Collections.sort(items, comparatorFor(sortKeys));
    }

    // A candidate is rejected if an already selected segment of the same kind lies within two channel widths.
    private boolean isFree(final Collection selected, final RouteSegment candidate) {
        boolean free;
        for (Iterator it = selected.iterator(); it.hasNext(); ) {
            final RouteSegment seg = (RouteSegment) it.next();
            free = seg.isOuter();
            if (free != candidate.isOuter()) {
                continue;
            }
            // The window is open at both ends: with channel width 5 and a kept segment at 100,
            // candidates strictly between 90 and 110 are rejected while 90 and 110 pass.
            if (seg.getPosition() - 2.0d * config.getChannelWidth() < candidate.getPosition() && candidate.getPosition() < seg.getPosition() + 2.0d * config.getChannelWidth()) {
                return false;
            }
        }
        return true;
    }

    private Comparator comparatorFor(final EdgeSet order) {
        return new ByOrder(this, order);
    }

    private void addDebugInfo(final LayoutGraph graph, final List[] buckets) {
        final EdgeListMap info = (EdgeListMap) graph.getDataProvider("y.layout.router.TalnoZo.DEBUG_INFO_DPKEY");
        for (int i = 0; i < buckets.length; ++i) {
            for (Iterator it = buckets[i].iterator(); it.hasNext(); ) {
                final Rectangle2D rect = (Rectangle2D) it.next();
                final Node2 node = graph.newNode();
                graph.setSize(node, rect.getWidth(), rect.getHeight());
                graph.setLocation(node, rect.getX(), rect.getY());
                info.put(node, "bbRectangle");
            }
        }
    }

    private static double segmentGap(final Segment first, final Segment second, final boolean horizontal) {
        final double a1 = horizontal ? first.getX1() : first.getY1();
        final double a2 = horizontal ? first.getX2() : first.getY2();
        final double aMin = Math.min(a1, a2);
        final double aMax = Math.max(a1, a2);
        final double b1 = horizontal ? second.getX1() : second.getY1();
        final double b2 = horizontal ? second.getX2() : second.getY2();
        return intervalGap(aMin, aMax, Math.min(b1, b2), Math.max(b1, b2));
    }

    /**
     * Projects both rectangles onto X when horizontal is true, otherwise onto Y, and returns the
     * signed gap between the two intervals.
     */
    private static double rectangleGap(final Rectangle2D first, final Rectangle2D second, final boolean horizontal) {
        final double aMin = horizontal ? first.getX() : first.getY();
        final double aMax = horizontal ? first.getX() + first.getWidth() : first.getY() + first.getHeight();
        final double bMin = horizontal ? second.getX() : second.getY();
        final double bMax = horizontal ? second.getX() + second.getWidth() : second.getY() + second.getHeight();
        return intervalGap(aMin, aMax, bMin, bMax);
    }

    // Signed gap between two intervals; 0 if they overlap.
    private static double intervalGap(final double aMin, final double aMax, final double bMin, final double bMax) {
        // Example: a = [10, 20] with b = [0, 5] gives -5, b = [25, 30] gives 5, and touching b =
        // [20, 30] gives 0.
        if (bMax < aMin) {
            return bMax - aMin;
        }
        if (aMax < bMin) {
            return bMin - aMax;
        }
        return 0.0d;
    }

    /**
     * The side picks the fixed coordinate: the rect's center across the orientation for CENTER, or
     * one of its edges, where LEFT and RIGHT give vertical segments and TOP and BOTTOM horizontal
     * ones. Any other value returns null. Ends are rounded inward. Example: a rect at (10.3, 20)
     * sized 50 by 7.4, with CENTER and horizontal, gives center Y 23.7 rounded up to 24 and the
     * segment (11,24)-(60,24).
     */
    static Segment computeSegment(final Rectangle2D rect, final byte side, final boolean horizontal, final boolean grid, final Point point, final int gridStep) {
        double primary;
        boolean segHorizontal;
        if (side != SIDE_BOTTOM) {
            if (side != SIDE_TOP) {
                if (side != SIDE_LEFT) {
                    if (side != SIDE_RIGHT) {
                        if (side != SIDE_CENTER) {
                            return null;
                        }
                        primary = horizontal ? Math.ceil(rect.getCenterY()) : Math.ceil(rect.getCenterX());
                        segHorizontal = horizontal;
                    } else {
                        primary = Math.floor(rect.getMaxX());
                        segHorizontal = false;
                    }
                } else {
                    primary = Math.ceil(rect.getMinX());
                    segHorizontal = false;
                }
            } else {
                primary = Math.ceil(rect.getMinY());
                segHorizontal = true;
            }
        } else {
            primary = Math.floor(rect.getMaxY());
            segHorizontal = true;
        }

        double start = segHorizontal ? Math.ceil(rect.getMinX()) : Math.ceil(rect.getMinY());
        double end = segHorizontal ? Math.floor(rect.getMaxX()) : Math.floor(rect.getMaxY());

        // With grid on, a NaN from the RouteConfig helpers, or ends that cross after snapping,
        // mean no segment fits, so null is returned.
        if (grid) {
            final int anchor = (int) (segHorizontal ? point.getX() : point.getY());
            primary = RouteConfig.clampOnSide(
                primary,
                anchor,
                gridStep,
                segHorizontal ? rect.getMinY() : rect.getMinX(),
                segHorizontal ? rect.getMaxY() : rect.getMaxX()
            );
            start = RouteConfig.snapOnGrid(start, anchor, gridStep, true);
            end = RouteConfig.snapOnGrid(end, anchor, gridStep, false);
            if (Double.isNaN(primary) || Double.isNaN(start) || Double.isNaN(end) || end < start) {
                return null;
            }
        }

        return segHorizontal
            ? new Segment(start, primary, end, primary)
            : new Segment(primary, start, primary, end);
    }

    static Rectangle2D toRectangle(final Rect rect) {
        return new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Null counts as empty, while a zero-length array returns false.
     */
    static boolean anyEmpty(Collection[] groups) {
        if (groups == null) {
            return true;
        }
        for (int i = 0; i < groups.length; ++i) {
            final boolean empty = groups[i].isEmpty();
            if (empty) {
                return true;
            }
        }
        return false;
    }

    /**
     * These static accessors let ChannelScanner read the private config and horizontal flag.
     */
    static RouteConfig getConfig(final BusRouteBuilder router) {
        return router.config;
    }

    static boolean hasHorizontal(final BusRouteBuilder router) {
        return router.horizontal;
    }
}
