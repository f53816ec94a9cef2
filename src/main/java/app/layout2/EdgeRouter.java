/*
 * Places one node above a given route and another below it, then routes the edges between them.
 * routeBetween drives the sequence. For each node it builds a route, centres it on the label box
 * of the middle route and sorts the node's edges with routeNodeEdges. It then shifts the node
 * clear by a gap from computeSpacing plus computeTopClearance or computeBottomClearance, and
 * merges it into the middle route. routeBends and routeEdges dispatch on the routing style to a
 * straight, spread or compact router. Each router writes bend points through addBendPoints into
 * the edge's Painter and records segments in the target route. Every method reads the shared
 * static RoutingFlags.debug.
 */
package app.layout2;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Painter;
import app.util.Batch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/**
 * Subclasses supply createEdgeState. The routing itself reads every setting it needs from the
 * LayoutContext passed in.
 */
abstract class EdgeRouter implements RouterStrategy {
    /**
     * Two x-coordinates closer than this count as aligned, so an edge whose ends are 0.005 apart
     * gets no bends.
     */
    static final double TOLERANCE = 0.01;

    abstract public EdgeRoute createEdgeState(Node2 nodeV, LayoutContext config);

    /**
     * Sorts the edges at the node, lets the node's route choice place them and
     * restores the port offsets of the edges that carry a ReroutableEdge.
     */
    public static void routeNodeEdges(Node2 nodeV, EdgeRoute routeV1, EdgeRoute routeV2,
                                      LayoutContext config) {
        // routeV1 is read only when the node has incoming edges, and routeV2 only when it has
        // outgoing ones. Either may be null when the node has no edges in that direction, as
        // routeBetween relies on.
        final boolean debug = RoutingFlags.debug;
    	final LayoutGraph graph = config.getGraph();

        final BoolMap backup = config.getEdgeData();
        final BoolMap orderHints = config.getOrderData();

        // collect the edges whose data is a ReroutableEdge
        Batch rrEdges = new Batch(graph);
        // With debug off, this walks every edge at the node and keeps those whose stored data is a
        // ReroutableEdge, so their offsets can be set again after choice.apply.
        EdgeCursor ec = nodeV.edges();
        int count;
        while (true) {
            if (ec.ok()) {
                Edge edge = ec.edge();
                count = backup.get(edge) instanceof ReroutableEdge ? 1 : 0;
                if (debug) {
                    break;
                }
                if (count != 0) {
                    rrEdges.add(edge);
                }
                ec.next();
                if (!debug) {
                    continue;
                }
            }
            // Once the cursor is exhausted, count is reused to hold the in-degree, which decides
            // whether incoming edges are sorted.
            count = nodeV.inDegree();
            break;
        }
        if (count > 0) {
            // Incoming edges follow the order of routeV1's target ports and outgoing edges the
            // order of routeV2's source ports, using comparators built by createComparator with
            // the order map.
            Comparator comparator = createComparator(routeV1.getTargetPorts(), orderHints);
            nodeV.sortInEdges(comparator);
        }
        if (nodeV.outDegree() > 0) {
            Comparator comparator = createComparator(routeV2.getSourcePorts(), orderHints);
            nodeV.sortOutEdges(comparator);
        }
        RouteChoice choice;
        final RouteConditions cond = config.getConditions();
        // With debug off, a locked or pinned node does not use its configured choice and gets a
        // fresh FlexibleEdge built with 0.
        if (cond.isLocked(nodeV)
        		|| cond.isPinned(nodeV)) {
        	choice = new FlexibleEdge((byte) 0);
            if (debug) {
                choice = config.getChoice(nodeV);
            }
        } else {
            choice = config.getChoice(nodeV);
        }

        // A round-trip FlexibleEdge gets the full incoming and outgoing port lists only while
        // apply runs. The lists are set back to null afterwards under the same degree checks.
        boolean isRoundtrip = choice instanceof FlexibleEdge
                && config.isRoundtrip((FlexibleEdge) choice);
        if (isRoundtrip) {
            FlexibleEdge flexEdge = (FlexibleEdge) choice;
            if (nodeV.inDegree() > 0) {
                List allIncomingPorts = routeV1.getTargetPorts();

                flexEdge.setInPorts(allIncomingPorts);
            }
            if (nodeV.outDegree() > 0) {
                List allOutgoingPorts = routeV2.getSourcePorts();

                flexEdge.setOutPorts(allOutgoingPorts);
            }
        }
        choice.apply(graph, nodeV);
        if (isRoundtrip) {
            FlexibleEdge flexEdge = (FlexibleEdge) choice;
            if (nodeV.inDegree() > 0) {
                flexEdge.setInPorts((List) null);
            }
            if (nodeV.outDegree() > 0) {
                flexEdge.setOutPorts((List) null);
            }
        }
        // restore the port offsets of the ReroutableEdges
        EdgeCursor rrCursor = rrEdges.edges();
        // Each collected edge is removed from the batch as it is visited. Its target offset is
        // copied from the edge given by getEnd(true) and its source offset from the one given by
        // getEnd(false).
        while (rrCursor.ok()) {
            Edge edge = rrCursor.edge();

            rrEdges.remove(edge);
            Object route = backup.get(edge);
            if (route instanceof ReroutableEdge) {
                ReroutableEdge foo = (ReroutableEdge) route;
                graph.setTargetOffset(edge, graph.getTargetOffset(foo.getEnd(true)));
                graph.setSourceOffset(edge, graph.getSourceOffset(foo.getEnd(false)));
            }
            rrCursor.next();
            if (debug) {
                break;
            }
        }
    }

    /**
     * route must already hold non-empty source and target port lists, because both clearance
     * methods read their first entry. nodeV is stacked above route and nodeU below it, and each
     * node's route is merged in before the next step uses route's bounds.
     */
    public void routeBetween(EdgeRoute route,
                    Node2 nodeV, Node2 nodeU,
                    LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        final LayoutGraph graph = config.getGraph();
        final boolean useBendHelper = config.isBendHelperEnabled();

        // first node, placed above the route
        EdgeRoute routeV1 = config.createRoute(nodeV);
        routeV1.addNode(nodeV, graph);

        // Centres the node horizontally on the route's label box: a label centre of 100 and a node
        // centre of 40 shift the node by 60.
        routeV1.translate((route.getLabelBox().getCenterX() - routeV1.getLabelBox().getCenterX()), 0);

        // nodeV passes null for incoming ports, so only its outgoing edges are sorted, by route's
        // source ports.
        routeNodeEdges(nodeV, null, route, config);
        if (useBendHelper) {
            new BendHelper(nodeV, graph, config.getBendData(), config.getEdgeData())
                    .route(routeV1, config, null, route.getSourcePorts());
        }

        List outgoingPorts = route.getSourcePorts();
        // rmin_x is the vertical room the outgoing edges need for their sideways offsets.
        // computeTopClearance adds it into the gap above route.
        double rmin_x = computeSpacing(outgoingPorts, graph, true, config, routeV1);
        double endX = computeTopClearance(route, rmin_x, config);

        // Puts the node's bottom exactly endX above the route's top. With route.minY 200, endX 30
        // and routeV1.maxY 50, delta is 120, so the new maxY is 170.
        double delta = route.minY() - endX - routeV1.maxY();
        routeV1.translate(0, delta);

        route.addNode(nodeV, graph);
        // The merge comes after the shift so that route's bounds include the node at its final
        // place.
        route.mergeFrom(routeV1, false);

        // second node, placed below the route
        EdgeRoute routeV2 = config.createRoute(nodeU);
        routeV2.addNode(nodeU, graph);
        routeV2.translate((route.getLabelBox().getCenterX() - routeV2.getLabelBox().getCenterX()), 0);

        // This mirrors the upper node: only nodeU's incoming edges are sorted, by route's target
        // ports.
        routeNodeEdges(nodeU, route, null, config);
        if (useBendHelper) {
            new BendHelper(nodeU, graph, config.getBendData(), config.getEdgeData())
                    .route(routeV2, config, route.getTargetPorts(), null);
        }
        List incomingPorts = route.getTargetPorts();

        double sep = computeSpacing(incomingPorts, graph, false, config, routeV2);
        endX = computeBottomClearance(route, sep, config);
        // With route.maxY 300, endX 20 and routeV2.minY 10, delta2 is 310, so the node's top lands
        // at 320.
        double delta2 = route.maxY() + endX - routeV2.minY();
        routeV2.translate(0, delta2);

        route.addNode(nodeU, graph);
        route.mergeFrom(routeV2, false);

        // route the edges of both nodes
        routeBends(routeV1, route, route, config);
        routeEdges(routeV2, route, route, config);
        if (Graph.level != 0) {
            RoutingFlags.debug = !debug;
        }
    }

    /**
     * @param space the spacing needed by the outgoing edges
     */
    public double computeTopClearance(EdgeRoute route,
                                      double space,
                                      LayoutContext config) {
        // Needs at least one source port. A single port whose x equals its edge's start x is
        // treated as a simple loop: the largest of the minimum clearance and the three segment
        // lengths, reduced by how far the label box top lies below the route top.
        final boolean debug = RoutingFlags.debug;
        final List sources = route.getSourcePorts(); // "Outgoing"

        EdgeSpan preFirst = (EdgeSpan) sources.get(0);
        if (sources.size() <= 1 && config.getGraph().getEdgeStart(preFirst.getEdge()).getX() == preFirst.getPortX()) { //simple loop
            Edge singleLoop = preFirst.getEdge();
            SegmentLengths foo = config.getSegmentLengths(singleLoop);

            double labelDelta = 0;
            Clearance box = route.getLabelBox();
            if (box != null) {
                labelDelta = (box.getMinY() - route.minY());
            }

            // With min clearance 10, side 15, top 20, bottom 5 and a label 8 below the route top,
            // this returns max(0, 20 - 8) = 12.
            return max(0, max(config.getMinClearance(), max(foo.getSideLength(),
                    max(foo.getTopLength(), foo.getBottomLength())
            )) - labelDelta);
        }
        final LayoutGraph graph = config.getGraph();

    	double hiss = 0;
        double rmin_y = 0;

        double redux = 0;
        double result;

    	// hiss collects the largest top length. redux collects how far a side segment still
    	// reaches past the port's sideways offset and vertical delta. rmin_y collects how far a
    	// bottom segment reaches past delta.
    	for (Iterator soIter = sources.iterator(); soIter.hasNext(); ) {
            EdgeSpan souSpan = (EdgeSpan) soIter.next();
    	    Edge calida = souSpan.getEdge();

    	    SegmentLengths foo = config.getSegmentLengths(calida);

    	    //upper
    	    hiss = max(hiss, foo.getTopLength());

            // horizontal distance of the port to the edge's point
            double offset = abs(souSpan.getPortX() - graph.getEdgeStart(calida).getX());
            double nodeLabel = graph.getHeight(calida.source()) * 0.5
                    + graph.getSourceOffset(calida).getY();
    	    // delta is the vertical distance from route.minY to the port, less half the source
    	    // node's height and the source offset's y.
    	    double delta = souSpan.getPortY() - nodeLabel - route.minY();

            //lower
            redux = max(redux, max(0, foo.getSideLength() - offset - delta));

            result = max(rmin_y, max(0, foo.getBottomLength() - delta));
            if (debug) {
                return result;
            }
            rmin_y = result;
            if (debug) {
                break;
            }
    	}
        // With hiss 10, edge distance 5, space 8, rmin_y 3, redux 12 and min clearance 15, this is
        // max(15, max(12, 10 + 8 + 5)) = 23.
        result = max(config.getMinClearance(), max(redux, max(hiss, config.getEdgeDistance())
        		+ space + max(rmin_y, config.getEdgeDistance())));

        return result;
    }

    /**
     * Similar to computeTopClearance.
     * @see EdgeRouter#computeTopClearance(EdgeRoute, double, RoutingContext)
     */
    public double computeBottomClearance(EdgeRoute route,
                                         double space,
                                         LayoutContext config) {
        // Mirrors computeTopClearance for the first target port. The loop case subtracts the gap
        // between the label box bottom and the route bottom.
        final boolean debug = RoutingFlags.debug;
        final List targets = route.getTargetPorts(); // "Incoming"

        EdgeSpan preLast = (EdgeSpan) targets.get(0);
        if (targets.size() <= 1 && config.getGraph().getEdgeEnd(preLast.getEdge()).getX() == preLast.getPortX()) { //simple loop
            Edge singleLoop = preLast.getEdge();
            SegmentLengths foo = config.getSegmentLengths(singleLoop);

            double labelDelta = 0;
            Clearance box = route.getLabelBox();
            if (route.getLabelBox() != null) {
                labelDelta = (route.maxY() - box.getMaxY());
            }

            return max(0, max(config.getMinClearance(), max(foo.getSideLength(),
                    max(foo.getTopLength(), foo.getBottomLength())
            )) - labelDelta);
        }

        double rmin_u = 0;
        double redux = 0;
        double lounge = 0;
        double result;

        for (Iterator soIter = targets.iterator(); soIter.hasNext(); ) {
            EdgeSpan souSpan = (EdgeSpan) soIter.next();
            Edge calida = souSpan.getEdge();
            Node2 oppMin = calida.target();

            SegmentLengths foo = config.getSegmentLengths(calida);

            lounge = max(lounge, foo.getBottomLength());
            double offset = abs(config.getGraph().getEdgeEnd(calida).getX() - souSpan.getPortX());
            // Half the target node's height minus the target offset's y. delta then measures from
            // this point up to route.maxY.
            double nodeLabel = config.getGraph().getHeight(oppMin) * 0.5
                    - config.getGraph().getTargetOffset(calida).getY();
            double delta = route.maxY() - (souSpan.getPortY() + nodeLabel);

            redux = max(redux, max(0, foo.getSideLength() - offset - delta));

            result = max(rmin_u, max(0, foo.getTopLength() - delta));
            if (debug) {
                return result;
            }
            rmin_u = result;
            if (debug) {
                break;
            }
        }
        // Here the top-derived part comes first and the bottom lengths last, the reverse of the
        // upper gap.
        result = max(config.getMinClearance(), max(redux, max(rmin_u, config.getEdgeDistance())
        		+ space + max(lounge, config.getEdgeDistance())));

        return result;
    }

    // style 1 routes spread, style 2 compact, any other style straight
    public static void routeEdges(EdgeRoute nodeObj,
                    EdgeRoute fromObj, EdgeRoute targetObj,
                    LayoutContext config) {
        // The plan covers fromObj's incoming ports. With debug off, style 1 spreads, style 2 is
        // compact and any other style is straight. Each router adds the edges to fromObj and the
        // segments to targetObj.
        final boolean debug = RoutingFlags.debug;
        SpanPlan plan = new SpanPlan(fromObj.getTargetPorts(), nodeObj, config);

        switch (config.getRoutingStyle()) {
            case 1:
                break;
            case 2:
                routeCompact(fromObj, targetObj, plan, config);
                return;
            default:
                routeStraight(fromObj, targetObj, plan, config);
                if (debug) {
                    break;
                }
                return;
        }
        routeSpread(fromObj, targetObj, plan, config);
        if (!debug) {
            return;
        }
        routeCompact(fromObj, targetObj, plan, config);
    }

    public static void routeBends(EdgeRoute nodeObj,
                    EdgeRoute fromObj, EdgeRoute targetObj,
                    LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        // Same dispatch as routeEdges, but over fromObj's outgoing ports through a RouteSpan.
        RouteSpan ends = new RouteSpan(fromObj.getSourcePorts(), nodeObj, config);

        switch (config.getRoutingStyle()) {
            case 1:
                break;
            case 2:
                routeCompact(fromObj, targetObj, ends, config);
                return;
            default:
                routeStraight(fromObj, targetObj, ends, config);
                if (debug) {
                    break;
                }
                return;
        }
        routeSpread(fromObj, targetObj, ends, config);
        if (!debug) {
            return;
        }
        routeCompact(fromObj, targetObj, ends, config);
    }

    private static void routeStraight(EdgeRoute fromObj,
                    EdgeRoute targetObj, RouteGroup ends,
                    LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
    	final LayoutGraph graph = config.getGraph();
    	final RouteConditions rootRouteBends = config.getConditions();
        for (Iterator eiter = ends.getSpans().iterator(); eiter.hasNext(); ) {
            EdgeSpan span = (EdgeSpan) eiter.next();
            final Edge parientem = span.getEdge();
            final Painter ordinalis = graph.getEdgeLayout((Object) parientem);

            Point start = ends.getStartPoint(graph, span);
            Point end = ends.getEndPoint(graph, span);
            final double startx = start.getX();
            final double endx = end.getX();
            final double apex = ends.getApex(start, end, parientem);
            final SegmentLengths trunci = config.getSegmentLengths(parientem);
            final Node2 nodus = ends.getOppositeNode(parientem);

            routing:
            {
                // For a port-routed opposite node, an unpinned and unlocked node that the group
                // can route around gets detour points. Otherwise the edge gets step points at the
                // apex.
                if (config.usesPortRouting(nodus)) {
                    if (!(rootRouteBends.isPinned(nodus) || rootRouteBends.isLocked(nodus))
                            && ends.canRouteAround(startx, endx, trunci)) {
                        // route around the node
                        List porti = ends.createDetourPoints(startx, endx, apex, trunci);
                        addBendPoints(targetObj, start, end, ordinalis, porti);
                        if (!debug) {
                            break routing;
                        }
                    }
                    // Aligned ends leave the block without adding points or segments. The edge is
                    // still registered in fromObj.
                    if (!(abs(endx - startx) > TOLERANCE)) {
                        break routing;
                    }
                    List porti = ends.createStepPoints(startx, endx, apex);
                    addBendPoints(targetObj, start, end, ordinalis, porti);
                    if (!debug) {
                        break routing;
                    }
                }

                // straight: two bends at the apex if the ends are apart
                List porti = new ArrayList();

                // Start (10,0), end (40,100) and apex 50 give bends (10,50) and (40,50). Aligned
                // ends get a single straight segment.
                if (abs(start.getX() - end.getX()) > TOLERANCE) {
                    porti.add(new Point(start.getX(), apex));
                    porti.add(new Point(end.getX(), apex));
                }

                addBendPoints(targetObj, start, end, ordinalis, porti);
            }
            // Every edge is registered in fromObj, whichever branch placed its points.
            fromObj.addEdge(parientem);
            if (debug) {
                break;
            }
        }
    }

    private static void routeSpread(EdgeRoute fromObj,
                    EdgeRoute targetObj, RouteGroup ends,
                    LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        final LayoutGraph graph = config.getGraph();
        final List spans = ends.getSpans();
        final double radius = config.getBendRadius();
        final RouteConditions conditions = config.getConditions();
        for (Iterator eiter = spans.iterator(); eiter.hasNext(); ) {
            EdgeSpan span = (EdgeSpan) eiter.next();
            final Edge edge = span.getEdge();
            final Painter painter = graph.getEdgeLayout((Object) edge);

            Point start = ends.getStartPoint(graph, span);
            Point end = ends.getEndPoint(graph, span);
            final double startx = start.getX();
            final double starty = start.getY();
            final double endx = end.getX();
            final double endy = end.getY();
            final double apex = ends.getApex(start, end, edge);
            final double width = abs(startx - endx);

            routing:
            {
                // Aligned ends get one segment in targetObj and no points in the Painter.
                if (width < TOLERANCE) {
                    targetObj.setSegment(startx, starty, endx, endy);
                    if (!debug) {
                        break routing;
                    }
                }
                if (config.usesPortRouting(ends.getOppositeNode(edge))) {
                    final Node2 node = ends.getOppositeNode(edge);
                    final SegmentLengths lengths = config.getSegmentLengths(edge);
                    if (!conditions.isPinned(node) && !conditions.isLocked(node)
                            && ends.canRouteAround(startx, endx, lengths)) {
                        addBendPoints(targetObj, start, end, painter,
                                ends.createDetourPoints(startx, endx, apex, lengths));
                        if (!debug) {
                            break routing;
                        }
                    }
                    if (!(abs(endx - startx) > TOLERANCE)) {
                        break routing;
                    }
                    addBendPoints(targetObj, start, end, painter,
                            ends.createStepPoints(startx, endx, apex));
                    if (!debug) {
                        break routing;
                    }
                }
                // Too narrow for corners. With radius 5 and width 8, 8 < 11, so the offset is 4
                // and the bends are (startx, apex-4) and (endx, apex+4).
                if (width < radius * 2.0 + 1.0) {
                    // too narrow for rounded corners: one diagonal segment around the apex
                    double offset = min(radius, width * 0.5);
                    double upper = apex - offset;
                    double lower = apex + offset;
                    List points = new ArrayList();
                    points.add(new Point(startx, upper));
                    points.add(new Point(endx, lower));
                    addBendPoints(targetObj, start, end, painter, points);
                    if (!debug) {
                        break routing;
                    }
                }
                // From startx 0 to endx 50 with radius 5 and apex 100, the points are (0,95),
                // (5,100), (45,100) and (50,105). When startx > endx, the corner points face the
                // other way.
                List points = new ArrayList();
                points.add(new Point(startx, apex - radius));
                corners:
                {
                    if (startx < endx) {
                        points.add(new Point(startx + radius, apex));
                        points.add(new Point(endx - radius, apex));
                        if (!debug) {
                            break corners;
                        }
                    }
                    points.add(new Point(startx - radius, apex));
                    points.add(new Point(endx + radius, apex));
                }
                points.add(new Point(endx, apex + radius));
                addBendPoints(targetObj, start, end, painter, points);
            }
            fromObj.addEdge(edge);
            if (debug) {
                break;
            }
        }
    }

    private static void routeCompact(EdgeRoute fromObj,
                    EdgeRoute targetObj, RouteGroup ends,
                    LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        final LayoutGraph graph = config.getGraph();
        for (Iterator eiter = ends.getSpans().iterator(); eiter.hasNext(); ) {
            EdgeSpan span = (EdgeSpan) eiter.next();
            final Edge edge = span.getEdge();
            Point start = ends.getStartPoint(graph, span);
            Point end = ends.getEndPoint(graph, span);
            // The group alone decides the curve from the edge and the two x-coordinates.
            List points = ends.createCurvePoints(edge, start.getX(), end.getX());
            addBendPoints(targetObj, start, end, graph.getEdgeLayout((Object) edge), points);
            fromObj.addEdge(edge);
            if (debug) {
                break;
            }
        }
    }

    private static void addBendPoints(EdgeRoute targetObj, Point start,
                                      Point end, Painter ordinalis, List cerationes) {
        final boolean debug = RoutingFlags.debug;
        // Segments chain from start through each point to end. Two points give three segments, and
        // an empty list gives one segment from start to end.
        Point last = start;
        for (Iterator eiter = cerationes.iterator(); eiter.hasNext();) {
            Point pp = (Point) eiter.next();
            ordinalis.addPoint(pp.getX(), pp.getY());
            targetObj.setSegment(last.getX(), last.getY(), pp.getX(), pp.getY());
            last = pp;
            if (debug) {
                return;
            }
            if (debug) {
                break;
            }
        }
        targetObj.setSegment(last.getX(), last.getY(), end.getX(), end.getY());
    }

    static double maxTopLength(List spans, LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        // Largest top length over the spans, or 0 for an empty list.
        double length = 0;
        double result;
        for (Iterator iter = spans.iterator(); iter.hasNext(); ) {
            EdgeSpan span = (EdgeSpan) iter.next();
            result = max(length, config.getSegmentLengths(span.getEdge()).getTopLength());
            if (debug) {
                return result;
            }
            length = result;
            if (debug) {
                break;
            }
        }
        result = length;
        return result;
    }

    static double maxBottomLength(List spans, LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        // Largest bottom length over the spans, or 0 for an empty list.
        double length = 0;
        double result;
        for (Iterator iter = spans.iterator(); iter.hasNext(); ) {
            EdgeSpan span = (EdgeSpan) iter.next();
            result = max(length, config.getSegmentLengths(span.getEdge()).getBottomLength());
            if (debug) {
                return result;
            }
            length = result;
            if (debug) {
                break;
            }
        }
        result = length;
        return result;
    }

    static double spacingBetween(List ports,
                                 boolean nodeUGoesDown,
                                 LayoutContext config) {
        final boolean debug = RoutingFlags.debug;
        final LayoutGraph graph = config.getGraph();
        double hargh = 0;
        for (Iterator siter = ports.iterator(); siter.hasNext(); ) {
            EdgeSpan od = (EdgeSpan) siter.next();
            Edge pater = od.getEdge();

            double startx = (nodeUGoesDown ?
                            graph.getEdgeStart(pater).getX()
                            : od.getPortX());
            double endx = (nodeUGoesDown ? od.getPortX()
                            : graph.getEdgeEnd(pater).getX());

            double delta = abs(startx - endx);

            double rmax = config.getCurveRadius();
            // The height of a circle of the curve radius at offset delta. With radius 10 and delta
            // 6, this is sqrt(100 - 36) = 8. With slope factor 0.5 the slope term is 3, so 8 is
            // kept.
            double rmin_x = (delta < rmax ? sqrt(pow(rmax, 2) - pow(delta, 2)) : 0);
            double alt3 = rmin_x;

            alt3 = max(alt3, config.getSlopeFactor() * delta);

            hargh = max(hargh, alt3);
            if (debug) {
                break;
            }
        }
        return hargh;
    }

    public static double computeSpacing(List EdgeSpans,
                                        LayoutGraph graph,
                                        boolean nodeUGoesDown,
                                        LayoutContext config,
                                        EdgeRoute routeObj) {
        final boolean debug = RoutingFlags.debug;
        // Style 2 uses curve geometry. Every other style reads the first span, so the list must
        // not be empty. Port routing and separation are decided by that edge's target node when
        // going down, or its source node otherwise.
        byte angle = config.getRoutingStyle();
        if (angle == 2) {
            return spacingBetween(EdgeSpans, nodeUGoesDown, config);
        }
        final Edge edge = ((EdgeSpan) EdgeSpans.get(0)).getEdge();
        final Node2 node = nodeUGoesDown ? edge.target() : edge.source();

        double datum = config.getBendRadius();
        double spread = angle == 1 ? datum : 0;

        boolean isSvelte = config.usesPortRouting(node);
        boolean switchPrices = config.separatesEdges(node);

        double hargh = 0;
        double edges = 0, forum = 0;

        Iterator siter = EdgeSpans.iterator();
        boolean separate;
        while (true) {
            if (siter.hasNext()) {
                EdgeSpan od = (EdgeSpan) siter.next();
                Edge pater = od.getEdge();
                separate = nodeUGoesDown;
                if (debug) {
                    break;
                }

                double startx = (separate ?
                                graph.getEdgeStart(pater).getX()
                                : od.getPortX());
                double endx = (nodeUGoesDown ? od.getPortX()
                                : graph.getEdgeEnd(pater).getX());
                // merge holds when the ends differ and the moving end falls inside the route's
                // x-range. It also holds when the fixed end sits closer to the route's facing
                // border than the top or bottom length.
                SegmentLengths lengths = config.getSegmentLengths(od.getEdge());

                // the edge crosses the route or ends near its border
                boolean merge = abs(startx - endx) > TOLERANCE
                        && (nodeUGoesDown
                                && (routeObj.minX() < startx && routeObj.maxX() > startx
                                        || abs(endx - (endx > startx ? routeObj.maxX() : routeObj.minX()))
                                                < lengths.getTopLength())
                        || !nodeUGoesDown
                                && (routeObj.minX() < endx && routeObj.maxX() > endx
                                        || abs(startx - (endx > startx ? routeObj.minX() : routeObj.maxX()))
                                                < lengths.getBottomLength()));

                // With separation on and no port routing, rightward edges are counted in forum and
                // leftward edges in edges.
                if (switchPrices && !isSvelte) {
                    if (startx < endx) {
                        forum++;
                    }

                    if (startx > endx) {
                        edges++;
                    }
                }

                // In style 0 only port-routed merging edges need space, namely one edge distance.
                if (angle == 0) {
                    if (!isSvelte || !merge) {
                        continue;
                    }
                    hargh = max(hargh, config.getEdgeDistance());
                    if (!debug) {
                        continue;
                    }
                }
                // Styles other than 0 and 1 add no space. In style 1 a port-routed edge needs 3
                // radii if it merges and 1 radius if it does not.
                if (angle != 1) {
                    continue;
                }
                if (isSvelte) {
                    if (merge) {
                        hargh = max(hargh, 3 * spread);
                        if (!debug) {
                            continue;
                        }
                    }
                    hargh = max(hargh, spread);
                    if (!debug) {
                        continue;
                    }
                }
                // With radius 5, a width of 12 exceeds 11 and needs 10. A width of 7 needs max(7,
                // 5) = 7.
                if (abs(endx - startx) > 2 * spread + 1) {
                    hargh = max(hargh, 2 * spread);
                    if (!debug) {
                        continue;
                    }
                }
                hargh = max(hargh, max(abs(endx - startx), spread));
                if (!debug) {
                    continue;
                }
            }
            // After the loop, separate holds the node's separatesEdges flag.
            separate = switchPrices;
            break;
        }

        // With 3 rightward edges, 1 leftward edge and separation 4, this adds max(0, max(0, 8)) =
        // 8.
        if (separate && !isSvelte) {
            double sep = config.getSeparation();
            return hargh + max(0, max((edges - 1) * sep, (forum - 1) * sep));
        }
        return hargh;
    }

    public static Comparator createComparator(final List connectionPorts,
                                              final BoolMap bridgeData) {
        // routeNodeEdges sorts a node's edges with this comparator, a GroupIterator built over the
        // port list and the order map.
        return new GroupIterator(connectionPorts, bridgeData);
    }
}
