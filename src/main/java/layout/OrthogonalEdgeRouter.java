package layout;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Bounds;
import app.geom.LineSegment;
import app.geom.NodeBounds;
import app.geom.Point;
import app.geom.SegmentCursor;
import app.geom.Polyline;
import app.layout.DefaultLayouter;
import app.util.Batch;
import app.util.Factories;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Layout stage that computes the end points of edges from node and port
 * information after the core layout has been run.
 * <p>
 * If the reversed property is set, the edges are additionally routed by a
 * delegate layouter and the resulting bends are merged into the graph.
 */
public class OrthogonalEdgeRouter extends LayoutBase
{
  /**
   * Scales the node distance in computeOffset by 1/sqrt(2).
   */
  private static final double SQRT_2              = Math.sqrt(2d);
  private static final double TOLERANCE           = 1e-3;
  private static final double MIN_BEND_SPACING    = 50d;

  private Layouter            delegate            = new DefaultLayouter();
  /**
   * Key whose data is replaced by state.savedData() while the delegate layouter runs.
   */
  private Object              savedKey            = DefaultLayouter.DEFAULT_KEY;
  private boolean             reversed            = false;

  /**
   * Creates a new instance without a core layouter.
   */
  public OrthogonalEdgeRouter() {
    this(null);
  }

  /**
   * Creates a new instance that uses the specified core layouter.
   * 
   * @param delegate
   *          the core layouter
   */
  public OrthogonalEdgeRouter(Layouter delegate) {
    super(delegate);
  }

  @Override
  public boolean canLayout(LayoutGraph graph) {
    return canLayoutCore(graph);
  }

  @Override
  public void doLayout(LayoutGraph graph) {

    // Without routing and port information only the core layout is run
    if (graph.getData(NodeKeys.NODE_MAP_KEY) == null
        && graph.getData(BendPoint.LAYOUT_KEY) == null
        && graph.getData(BendPoint.ROUTE_KEY) == null
        && graph.getData(PortKeys.SPC_KEY) == null
        && graph.getData(PortKeys.TPC_KEY) == null) {
      // No RoutingState is created on this path, so there is nothing to release.
      doLayoutCore(graph);
      return;
    }

    // Put all layout information into a local state object for later usage
    RoutingState state = new RoutingState(graph, null);
    // The state is created before doLayoutCore, so whatever it reads from the graph comes from the
    // graph before the core layout.
    doLayoutCore(graph);

    // Find routes of all edges
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      Node2 node = nodes.node();
      BendList bendList = buildState(graph.getData(NodeKeys.NODE_MAP_KEY), node);
      // Edges are visited in the order of their anchors around the node, as produced by sortEdges.
      for (EdgeCursor edges = sortEdges(node, graph).cursor(); edges
          .valid(); edges.next()) {
        Edge edge = edges.edge();
        boolean isSource = edge.source() == node;
        BendPoint route = routeEdge(edge, graph, bendList,
            isSource, state);
        if (route != null) {
          if (isSource) {
            state.setSourceRoute(edge, route);
          } else {
            state.setTargetRoute(edge, route);
          }
        }
        // For a self-loop, isSource is true above because its source is this node, so its target
        // end needs a second call with source set to false.
        if (edge.isLoop()) {

          route = routeEdge(edge, graph, bendList, false, state);
          if (route == null)
            continue;

          state.setTargetRoute(edge, route);
        }
      }
    }

    // The order matters: anchors are assigned first, the delegate then routes the remaining edges,
    // and commitBends merges the resulting bends before PathRouter runs on the final graph.
    if (isReversed()) {
      assignEndpoints(graph, state);
      layoutDelegate(graph, state);
      commitBends(graph, state);

      new PathRouter().doLayout(graph);
    } else {
      // Apply routes to the edge end points
      for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
        Edge edge = edges.edge();
        {

          BendPoint sourceRoute = state.sourceRoute(edge);
          if (sourceRoute != null) {
            setEndpoint(edge, edge.source(), sourceRoute, graph, true);
          }
        }
        {

          BendPoint targetRoute = state.targetRoute(edge);
          if (targetRoute != null) {
            setEndpoint(edge, edge.target(), targetRoute, graph, false);
          }
        }
      }
    }
    // Pairs with the RoutingState created above and is reached only on the routed path.
    RoutingState.release(state);
  }

  /**
   * For every node with a neighbour in the state, assigns anchors of its edges toward that
   * neighbour's rectangle. Loops and edges between nodes with intersecting bounds are only marked
   * done.
   */
  private static void assignEndpoints(LayoutGraph graph, RoutingState state) {
    for (NodeCursor nodes = new NodeList2(graph.nodes()).cursor(); nodes.valid(); nodes.next()) {
      Node2 node = nodes.node();
  
      // Test whether node has a partner
      Node2 other = RoutingState.neighbour(state, node, graph);
      if (other != null) {
        Rect r = graph.rectOf(other);
  
        for (EdgeCursor edges = new EdgeList(node.edges()).cursor(); edges.valid(); edges.next()) {
          Edge edge = edges.edge();
          if (edge.isLoop()
              || Bounds.intersects(graph.getBounds(edge.source()),
                  graph.getBounds(edge.target()))) {
            // Mark as done and do nothing
            state.markDone(edge);
            continue;
          }
  
          Painter painter = graph.painterOf(edge);
          if (node.equals(edge.source()) && state.needsSource(edge)
              && !state.isDone(edge)) {
            // Assign source anchor
            Polyline shape = Disposer.shapeBetween(painter, r, graph.layoutOf(edge
                .target()));
            // The source anchor is the first point of the shape, the target anchor below is the
            // last. An empty shape gives no anchor, and the edge is then marked done and its state
            // cleared.
            Point p = shape.size() > 0 ? shape.first() : null;
            if (p == null) {
              state.markDone(edge);
              state.clearState(edge, graph);
            } else
              RoutingState.applyRoute(state, edge, node, r, RoutingState
                  .routePoint(state, graph, p), graph);
          }
          if (edge.target().equals(node) && state.needsTarget(edge)
              && !state.isDone(edge)) {
            // Assign target anchor
            Polyline shape = Disposer.shapeBetween(painter, graph.layoutOf(edge
                .source()), r);
            Point p = shape.size() > 0 ? shape.last() : null;
            if (p == null) {
              state.markDone(edge);
              state.clearState(edge, graph);
            } else
              RoutingState.applyRoute(state, edge, node, r, RoutingState
                  .routePoint(state, graph, p), graph);
          }
        }
      }
    }
  }

  private void layoutDelegate(LayoutGraph graph, RoutingState state) {
    Layouter delegate = getDelegate();
    if (delegate == null)
      return;

    // Collect the edges that are not done yet
    Batch batch = new Batch(graph);
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      Edge edge = edges.edge();
      if (!state.isDone(edge))
        batch.add(edge);
    }

    // Temporarily replace the data registered under the saved key
    DataProvider savedValue = null;
    Object savedKey = getSavedKey();
    if (savedKey != null) {
      // The previous data under the key is kept so it can be put back after the delegate. When
      // there was none, the key is removed afterwards instead.
      savedValue = graph.getData(savedKey);
      graph.setData(savedKey, state.savedData());
    }

    delegate.doLayout(graph);

    // Reset
    if (savedValue != null)
      graph.setData(savedKey, savedValue);
    else
      graph
          .removeData(savedKey);

    // Applied only after the original data under the saved key is back in place.
    batch.apply();
  }

  // ------------------------------------------------------------------------
  // Routing
  // ------------------------------------------------------------------------

  /**
   * Commits the edge bends to the graph.
   */
  private static void commitBends(LayoutGraph graph, RoutingState state) {
    // For each routed edge, its bends are merged into the bend chain of the edge returned by
    // EdgeEndpoints.edge. They are then cleared from the routed edge itself.
    for (EdgeCursor edges = state.routedEdges().cursor(); edges
        .valid(); edges.next()) {
      Edge edge = edges.edge();

      // Find points of each edge
      EdgeEndpoints endpoints = state.endpoints(edge);
      boolean reverse = EdgeEndpoints.isReversed(endpoints);
      Edge virtual = EdgeEndpoints.edge(endpoints);
      EdgeChain virtualBends = graph.bendsOf(virtual);
      EdgeChain bends = graph.bendsOf(edge);
      int direction = RoutingState.routeIndex(state, graph, edge, reverse);

      // Use cached points where available
      Point candRoutePoint = (Point) RoutingState.sourceCache(state)
          .get(edge);
      Point virtRoutePoint = (Point) RoutingState.targetCache(state)
          .get(edge);

      Point srcPoint = candRoutePoint != null ? candRoutePoint : graph
          .sourceDefault(edge);
      Point trgPoint = virtRoutePoint != null ? virtRoutePoint : graph
          .targetDefault(edge);
      if (reverse) {

        // Remove the bends that lie inside the partner of the source
        virtualBends.removeAll(collectCandidates(graph, virtual, virtual
            .source(), state));

        placeBend(srcPoint, virtualBends, bends, graph
            .targetDefault(virtual), direction, true);
        // Reversing and then inserting each bend at index 0 keeps the original order. For example,
        // b1,b2,b3 become b3,b2,b1, and prepending them one by one yields b1,b2,b3 ahead of the
        // existing bends.
        bends.reverse();
        for (Iterator it = bends.iterator(); it.hasNext();) {
          virtualBends.add(0, (Point) it.next());
        }

        // Copy bends and positions into the graph
        graph.setBends(virtual, virtualBends);
        graph.setTargetDefault(virtual, trgPoint);
      } else {

        // Remove the bends that lie inside the partner of the target
        virtualBends.removeAll(collectCandidates(graph, virtual, virtual
            .target(), state));

        placeBend(trgPoint, virtualBends, bends, graph.sourceDefault(virtual),
            direction, false);

        // Copy bends and positions into the graph
        virtualBends.addAll(bends);
        graph.setBends(virtual, virtualBends);
        graph.setSourceDefault(virtual, srcPoint);
      }

      // Remove all bends from the routed edge
      graph.clearBends(edge);
    }

    // Nodes recorded as changed by the state are cleared only after all bends are merged.
    for (NodeCursor nodes = state.changedNodes().cursor(); nodes
        .valid(); nodes.next()) {
      Node2 node = nodes.node();
      graph.clearNode(node);

    }
  }

  private static Point endpointOf(Edge edge, LayoutGraph graph,
      boolean source) {
    return source ? graph.sourcePoint(edge) : graph.targetPoint(edge);
  }

  /**
   * Merges the bends of an edge into the bend chain of another edge and
   * inserts a corner bend where needed.
   * 
   * @param srcPoint
   *          the point to insert
   * @param completeBends
   *          the bend chain that receives the result
   * @param gesRouteBends
   *          the bends of the routed edge
   * @param trgPoint
   *          the replacement point used for computing a corner
   * @param gesDirection
   *          the direction of this edge
   * @param useSrc
   *          whether the point is inserted at the front
   */
  private static void placeBend(Point srcPoint, EdgeChain completeBends,
      EdgeChain gesRouteBends, Point trgPoint, int gesDirection, boolean useSrc) {

    // Handle empty bend list
    if (gesRouteBends.isEmpty()) {
      // With no routed bends the point is only put at the front or the end. The reversal below is
      // never applied, so there is nothing to undo.
      if (useSrc)
        completeBends.add(0, srcPoint);
      else
        completeBends.add(srcPoint);
      return;
    }

    // Reverse the lists in order to only handle a unique scenario
    if (useSrc) {
      // After this reversal the insertion always happens at the end of completeBends. Both lists
      // are reversed back before returning.
      completeBends.reverse();
      gesRouteBends.reverse();
    }

    // May replace the tail of gesRouteBends with a corner at the source coordinate; see
    // straightenBends.
    straightenBends(srcPoint, gesRouteBends, gesDirection);

    Point gesLastPoint = (Point) gesRouteBends.first();
    // When completeBends is empty, srcPoint itself serves as the reference point.
    Point gesFirstPoint = completeBends.isEmpty() ? srcPoint
        : (Point) completeBends.last();

    // Handle standard situation
    if (!isPastPoint(gesLastPoint, srcPoint, gesDirection))
      completeBends.add(srcPoint);
    else if (!isAligned(srcPoint, gesLastPoint, gesFirstPoint, gesDirection)) {
      // Reached only when the last routed bend is past srcPoint and the three points are not
      // aligned. Changes are collected first and applied after the loop, so completeBends is never
      // changed while it is iterated.
      List addBends = new ArrayList();
      List removeBends = new ArrayList();
      {
        if (completeBends.isEmpty()) {
          gesRouteBends.remove(gesLastPoint);
          removeBends.add(computeCorner(gesLastPoint, gesFirstPoint, trgPoint,
              gesDirection));
        } else {
          Point lastPr = null;
          for (Iterator routes = completeBends.iterator(); routes.hasNext();) {
            Point point = (Point) routes.next();

            // The first point decides the replacement point
            if (lastPr == null) {
              // If the first point is not before the last routed bend, trgPoint stands in as the
              // replacement point.
              if (isBefore(point, gesLastPoint, gesDirection))
                lastPr = point;
              else
                lastPr = trgPoint;
              continue;
            }
            if (isBefore(point, gesLastPoint, gesDirection))
              addBends.add(lastPr);
            if (isAfter(point, gesLastPoint, gesDirection)) {

              gesRouteBends.remove(gesLastPoint);
              removeBends.add(computeCorner(gesLastPoint, lastPr, point,
                  gesDirection));
            }
          }
        }
      }

      // Adjust route
      for (Iterator points = removeBends.iterator(); points.hasNext();)
        completeBends.add((Point) points.next());
      // Corners collected in removeBends are appended first. Points collected in addBends are then
      // removed from completeBends.
      for (Iterator points = addBends.iterator(); points.hasNext();)
        completeBends.remove((Point) points.next());
    }

    // Revert reversion
    if (useSrc) {
      completeBends.reverse();
      gesRouteBends.reverse();
    }
  }

  /**
   * Returns whether the given point is past the other point. Past can have
   * different semantics depending on the supplied direction.
   */
  private static boolean isPastPoint(Point p1, Point p2, int direction) {
    // Directions 1 and 2 compare x, and 4 and 8 compare y. Equal coordinates are never past.
    // Example: with direction 1, p1 (5,0) and p2 (3,0) count as past since 3 < 5.
    return direction == 1
        && p2.x() < p1.x() || direction == 2 && p2.x() > p1.x()
        || direction == 4 && p2.y() > p1.y() || direction == 8
        && p2.y() < p1.y();
  }

  /**
   * Returns whether the given points are aligned. Aligned can have different
   * semantics depending on the supplied direction.
   */
  private static boolean isAligned(Point p1, Point p2, Point p3, int direction) {
    // Doubles are compared exactly, so coordinates that differ only by rounding do not count as
    // aligned.
    return (direction == 1 || direction == 2)
        && p2.y() == p3.y() && p3.y() == p1.y() || (direction == 4 || direction == 8)
        && p2.x() == p3.x() && p3.x() == p1.x();
  }

  /**
   * Returns whether the given point is positioned before the other point.
   * Before can have different semantics depending on the supplied direction.
   */
  private static boolean isBefore(Point p1, Point p2, int direction) {
    // Direction 1 runs toward increasing x, 2 toward decreasing x, 4 toward increasing y and 8
    // toward decreasing y. isAfter is the strict opposite, so a point with an equal coordinate is
    // neither before nor after.
    return direction == 1
        && p1.x() < p2.x() || direction == 2 && p1.x() > p2.x()
        || direction == 4 && p1.y() < p2.y() || direction == 8
        && p1.y() > p2.y();
  }

  /**
   * Returns whether the given point is positioned after the other point. After
   * can have different semantics depending on the supplied direction.
   */
  private static boolean isAfter(Point p1, Point p2, int direction) {
    return direction == 1
        && p1.x() > p2.x() || direction == 2 && p1.x() < p2.x()
        || direction == 4 && p1.y() > p2.y() || direction == 8
        && p1.y() < p2.y();
  }

  /**
   * Computes a corner bend for the point g1Opp on the line through g1 and r3,
   * depending on the supplied direction.
   */
  private static Point computeCorner(Point g1Opp, Point g1, Point r3,
      int direction) {
    // Directions other than 1 and 2 keep g1Opp.x and compute y. Directions 1 and 2 keep g1Opp.y
    // and compute x.
    if (direction != 1 && direction != 2) {
      if (r3.x() != g1.x()) {
        double ascent = (r3.y() - g1.y()) / (r3.x() - g1.x());
        double result = g1.y + ascent * g1Opp.x - ascent * g1.x;
        return new Point(g1Opp.x, result);
      }
      return new Point(g1Opp.x, r3.x());
    }

    if (r3.y() != g1.y()) {
      double ascent = (r3.x() - g1.x()) / (r3.y() - g1.y());
      double result = g1.x + ascent * (g1Opp.y - g1.y);
      return new Point(result, g1Opp.y);
    }
    return new Point(r3.y(), g1Opp.y);
  }

  /**
   * Finds the first bend beyond srcPoint and puts a corner at the head of the chain. Example: src
   * (10,0), bends (5,3),(20,4),(30,5), direction 1: the match is (20,4), the corner (10,4), and
   * (30,5) is removed, giving (10,4),(5,3),(20,4).
   */
  private static void straightenBends(Point srcPoint, EdgeChain completeBends,
      int gesDirection) {
    EdgeChain clones = new EdgeChain();
    Point result = null;

    // Find the first point that lies beyond the source in the given direction
    {
      ListEntry current = completeBends.head();
      boolean processed = false;
      // Points after the first match are collected in clones. The matching point and all points
      // before it stay in the chain.
      while (current != null) {
        Point point = (Point) current.value();
        if (processed)
          clones.add(point);
        else if (gesDirection == 1 && point.x() > srcPoint.x()
            || gesDirection == 2 && point.x() < srcPoint.x()) {
          result = new Point(srcPoint.x, point.y);
          processed = true;
        } else if (gesDirection == 8 && point.y() > srcPoint.y()
            || gesDirection == 4 && point.y() < srcPoint.y()) {
          result = new Point(point.x, srcPoint.y);
          processed = true;
        }

        current = current.next();
      }
      // If no bend lies beyond the source, the chain is left unchanged.
      if (processed == false)
        return;
    }

    // Remove the following elements and set corner
    for (Iterator it = clones.iterator(); it.hasNext();)
      completeBends.remove((Point) it.next());
    completeBends.add(0, result);
  }

  /**
   * Computes a list of all bends of the given edge that reside inside the
   * bounds of the partner of the given node.
   * 
   * @param virtual
   *          the edge whose bends are checked
   * @param node
   *          the node whose partner is used to find a list of candidate bends
   */
  private static List collectCandidates(LayoutGraph graph, Edge virtual,
      Node2 node, RoutingState state) {
    List newBends = new ArrayList();
    Node2 other = state.partnerOf(node);
    Bounds b = graph.getBounds(other);

    for (Point point : (Iterable<Point>) graph.bendsOf(virtual))
      if (b.contains(point))
        newBends.add(point);
    return newBends;
  }

  /**
   * Returns half the distance of the bounds of the two nodes divided by the
   * square root of two.
   */
  private static double computeOffset(LayoutGraph graph, Node2 n1, Node2 n2) {
    // Example: a bounds distance of 10 gives 10 * 0.5 / 1.414, about 3.54.
    return GeometryUtil.distance(graph.getBounds(n1), graph.getBounds(n2))
        * 0.5 / SQRT_2;
  }

  private static BendPoint resolvePort(Anchor sc, LayoutGraph graph,
      Edge edge, boolean source, RoutingState state) {
    if (sc == null)
      return null;
    else if (sc.isFixed()) {
      Point point0 = null;
      // A fixed anchor uses the state's cached point when there is one, otherwise the edge's
      // current end point. A null anchor yields no route.
      BoolMap cacheMap = source ? RoutingState.sourceCache(state)
          : RoutingState.targetCache(state);
      if (cacheMap.get(edge) != null)
        point0 = (Point) cacheMap.get(edge);
      else
        point0 = source ? graph.sourcePoint(edge) : graph.targetPoint(edge);
      return BendPoint.of(point0.x(), point0.y(), sc.offset());
    } else
      return BendPoint.of(sc);
  }

  private EdgeList sortEdges(Node2 node, LayoutGraph graph) {
    BoolMap anchorMap = Factories.createMap();
    for (EdgeCursor ec = node.edges(); ec.valid(); ec.next()) {
      Edge edge = ec.edge();
      // For a self-loop, source() equals the node, so its anchor is taken from the source side.
      anchorMap.put(edge, findAnchor(edge, graph, (edge.source() == node)));
    }

    // Sort the edges according to their anchors at the node
    EdgeList edges = new EdgeList(node.edges());
    edges
        .sort(new NodeComparator(graph.getBounds(node), anchorMap, null));
    return edges;
  }

  private static Point findAnchor(Edge edge, LayoutGraph graph, boolean source) {

    // Find intersection between the edge path and the node bounds
    Polyline shape = source ? graph.obstacleOf(edge) : graph.obstacleOf(edge)
        .complement();
    Bounds bounds = source ? graph.getBounds(edge.source()) : graph
        .getBounds(edge.target());
    Point p0 = new Point(bounds.x(), bounds.y());
    Point p1 = new Point(bounds.x() + bounds.width(), bounds.y());
    Point p2 = new Point(bounds.x() + bounds.width(), bounds.y()
        + bounds.height());
    Point p3 = new Point(bounds.x(), bounds.y() + bounds.height());
    // The first segment that intersects the bounds decides. Its sides are tried in the order
    // p0-p1, p1-p2, p2-p3, p3-p0, and null is returned if no segment hits a side.
    for (SegmentCursor sc = shape.segments(); sc.valid(); sc.next()) {
      LineSegment segment = sc.segment();

      // Find the side that is intersected by the segment
      if (segment.intersects(bounds)) {
        Point anchorPoint;
        if ((anchorPoint = intersectSides(segment, new LineSegment(p0, p1))) != null)
          return anchorPoint;
        else if ((anchorPoint = intersectSides(segment, new LineSegment(p1,
            p2))) != null)
          return anchorPoint;
        else if ((anchorPoint = intersectSides(segment, new LineSegment(p2,
            p3))) != null)
          return anchorPoint;
        else if ((anchorPoint = intersectSides(segment, new LineSegment(p3,
            p0))) != null)

          return anchorPoint;
      }
    }
    return null;
  }

  private static Point intersectSides(LineSegment connect, LineSegment thisSide) {
    // A segment end lying on the side is returned before any computed intersection. The start wins
    // when both ends lie on it.
    Point start = connect.start();
    if (thisSide.contains(start))
      return start;

    Point end = connect.end();
    if (thisSide.contains(end))
      return end;

    return LineSegment.intersection(connect, thisSide);
  }

  private static BendPoint routeEdge(Edge edge, LayoutGraph graph,
      BendList bendList, boolean source, RoutingState state) {
    return BendList.route(bendList, edge, source, graph, state);
  }

  private static void setEndpoint(Edge edge, Node2 node,
      BendPoint route, LayoutGraph graph, boolean source) {
    if (route == null)
      return;

    // Compute endpoint to use
    NodeBounds nodeBounds = graph.nodeBounds(node);
    Point point0 = endpointOf(edge, graph, source);
    // An explicit point takes precedence over any side. Sides are checked in the order 1, 2, 8, 4,
    // and with none set the edge keeps its current end point.
    if (route.hasPoint())
      point0 = new Point(route.x(), route.y());
    else if (route.hasSide(1))
      point0 = new Point(point0.x(), -nodeBounds.height() * 0.5);
    else if (route.hasSide(2))
      point0 = new Point(point0.x(), nodeBounds.height() * 0.5);
    else if (route.hasSide(8))
      point0 = new Point(-nodeBounds.width() * 0.5, point0.y());
    else if (route.hasSide(4))
      point0 = new Point(nodeBounds.width() * 0.5, point0.y());

    if (source)
      graph.setSourcePoint(edge, point0);
    else
      graph.setTargetPoint(edge, point0);
  }

  // ------------------------------------------------------------------------
  // Layout and data delegate
  // ------------------------------------------------------------------------

  /**
   * Returns the layouter that routes the edges if the reversed property is
   * set.
   * 
   * @return the delegate layouter
   */
  private Layouter getDelegate() {
    return delegate;
  }

  /**
   * Sets the layouter that routes the edges if the reversed property is set.
   * If this property is <code>null</code>, no layouter is called.
   * 
   * @param delegate
   *          the layouter to use, which can be <code>null</code>.
   */
  private void setDelegate(Layouter delegate) {
    this.delegate = delegate;
  }

  private Object getSavedKey() {
    return savedKey;
  }

  /**
   * Sets the data key under which the routing state is registered while the
   * delegate layouter runs.
   * 
   * @param key
   *          the data key
   */
  private void setSavedKey(Object key) {
    this.savedKey = key;
  }

  public boolean isReversed() {
    return reversed;
  }

  public void setReversed(boolean flag) {
    reversed = flag;
  }

  private static BendList buildState(DataProvider nodeMap,
      Node2 node) {
    // Without a node map, or without an entry for this node, an empty BendList is used.
    if (nodeMap != null) {
      NodeKeys nodeKeys = (NodeKeys) nodeMap.get(node);
      if (nodeKeys != null)
        return new BendList(nodeKeys.bends(), null);
    }
    return new BendList();
  }

  static Point anchorOf(Edge edge, LayoutGraph graph, boolean source) {
    return endpointOf(edge, graph, source);
  }

  static BendPoint portRoute(Anchor sc, LayoutGraph graph, Edge edge,
      boolean source, RoutingState state) {
    return resolvePort(sc, graph, edge, source, state);
  }

  static double edgeOffset(LayoutGraph graph, Node2 n1, Node2 n2) {
    return computeOffset(graph, n1, n2);
  }

  static void applyEndpoint(Edge edge, Node2 base, BendPoint route,
      LayoutGraph graph, boolean source) {
    setEndpoint(edge, base, route, graph, source);
  }
}
