/*
 * Routes registered edges as orthogonal paths at their source node, where routeEdges registers the
 * self-loops, and records the space each path and label box takes on every side of that node.
 * Registering an edge hides it; later steps unhide it only while they work on it, and
 * selectAllEdges makes all of them visible again. routeOrthogonal skips nodes that have no slot
 * set, so routeEdgeSegments has to run first; offsetBends then shifts the bends by the source
 * position. Anchors come from the edge's group node or from its cheapest candidate, and picking a
 * fixed candidate also sets the offset of that edge end.
 */
package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.LineSegment;
import app.geom.Point;
import app.geom.Polyline;
import app.geom.SegmentSink;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import layout.Anchor;
import layout.BendPoint;
import layout.LayoutGraph;
import layout.Painter;
import layout.Rect;
import layout.StyleBuilder;
import layout.StyleSpec;
import layout.hierarchic.LayoutKeys;

class OrthogonalEdgeRouter {
  /**
   * Grid constraints shared by every slot set of a node and passed on to the port router.
   */
  private final GridLayoutSupport constraints;
  private final NodeFilter portProvider;
  /**
   * Registered edges in the order they were registered; registerEdge does not check for
   * duplicates, so an edge added twice is processed twice.
   */
  private EdgeList edges;
  /**
   * Both spacings are read only when routeOrthogonal builds its PortRouter, so a setter takes
   * effect on the next call.
   */
  private double horizontalSpacing = 15;
  private double verticalSpacing = 10;
  private final byte direction;
  private final int routingMode;
  /**
   * Maps each node to its RoutedSlots; getOrCreateNodeRoute fills it lazily and hasNodeRoute tests
   * membership.
   */
  private Map routes = new HashMap();

  public OrthogonalEdgeRouter(byte direction, int mode, GridLayoutSupport model,
                              NodeFilter portProvider) {
    this.constraints = model;
    this.portProvider = portProvider;
    edges = new EdgeList();
    this.direction = direction;
    routingMode = mode;
  }

  public void routeEdges(LayoutGraph graph) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.isSelfLoop()) {
        registerEdge(graph, e);
      }
    }
  }

  /**
   * Hides the edge if it is visible; the edge is appended to the list even if it was already
   * hidden.
   */
  public void registerEdge(LayoutGraph graph, Edge edge) {
    if (graph.contains(edge)) {
      graph.hide(edge);
    }
    edges.add(edge);
  }

  public void selectEdge(LayoutGraph graph, Edge edge) {
    if (!graph.contains(edge)) {
      graph.unhide(edge);
    }
  }

  public void selectAllEdges(LayoutGraph graph) {
    for (ListEntry le = edges.firstEntry(); le != null; le = le.next()) {
      selectEdge(graph, (Edge) le.getValue());
    }
  }

  /**
   * The slot set is created once per node and then reused, so the ports set in routeEdgeSegments
   * are still there when routeOrthogonal runs.
   */
  public RoutedSlots getOrCreateNodeRoute(LayoutGraph graph, Node2 v) {
    RoutedSlots rn = (RoutedSlots) routes.get(v);
    if (rn == null) {
      rn = new RoutedSlots(new DirectionalSlots(v, graph, constraints));
      routes.put(v, rn);
    }
    return rn;
  }

  public boolean hasNodeRoute(Node2 v) {
    return routes.containsKey(v);
  }

  // assigns both ends of each edge to a slot of its source node.
  public void routeEdgeSegments(LayoutGraph graph, LayerNodeMapping mapping) {
    // Each edge is made visible for this iteration only and is returned to its earlier visibility
    // at the end.
    for (ListEntry le = edges.firstEntry(); le != null; le = le.next()) {
      Edge e = (Edge) le.getValue();
      boolean selected = graph.contains(e);
      if (!selected) {
        graph.unhide(e);
      }
      Node2 source = e.source();
      RoutedSlots rsource = getOrCreateNodeRoute(graph, source);
      // For a self-loop, the source and target are the same node, so one slot set serves both
      // ends.
      rsource.addEdge(e);
      // Computing anchors can set the edge's source or target offset when a fixed candidate is
      // chosen.
      Anchor a = computeStartAnchor(graph, mapping, e);
      Anchor b = computeEndAnchor(graph, mapping, e);
      boolean adef = !a.isStrong();
      boolean bdef = !b.isStrong();
      int i = AngleUtils.toSideIndex(a.getSide(), 2);
      int j = AngleUtils.toSideIndex(b.getSide(), 0);
      // d is (j - i) mod 4: adding 4 keeps the operand non-negative for indices 0 to 3, so masking
      // with 3 works as modulo. Example: i = 1, j = 3 gives 6 & 3 = 2, so a weak start takes the
      // lower slot of side 1 and a weak end the upper slot of side 3.
      int d = ((j + 4) - i) & 3;
      if (adef || bdef) {
        // Start and end take mirrored slots: d of 1 or 2 puts the start in the lower slot and the
        // end in the upper one, d of 3 reverses this, and d of 0 uses both centre slots.
        if (adef) {
          switch (d) {
            case 0:
              rsource.getCenterSlot(i).setPort(e);
              break;
            case 1:
            case 2:
              rsource.getLowerSlot(i).setPort(e);
              break;
            case 3:
              rsource.getUpperSlot(i).setPort(e);
              break;
          }
        }
        if (bdef) {
          switch (d) {
            case 0:
              rsource.getCenterSlot(j).setPort(e);
              break;
            case 1:
            case 2:
              rsource.getUpperSlot(j).setPort(e);
              break;
            case 3:
              rsource.getLowerSlot(j).setPort(e);
              break;
          }
        }
      }
      if (!selected) {
        graph.hide(e);
      }
    }
  }

  /**
   * Visits the layers in order and handles only nodes with a slot set; for each one it sorts the
   * edges, fixes weak ends at slot positions, routes them, and records paths and label boxes in
   * that node's side sinks.
   */
  public void routeOrthogonal(LayoutGraph graph, LayerList layers,
                              LayerNodeMapping mapping) {
    EdgeRouteMap edgeRouteMap = new EdgeRouteMap(this, graph, mapping);
    ParentNodeMapper parentMapper = new ParentNodeMapper(this, graph, mapping);
    EdgeSpanMapper edgeSpan = new EdgeSpanMapper(this, mapping);
    LayoutSizeMapper sizeMapper = new LayoutSizeMapper(this, mapping);
    EdgeOffsetMap edgeOffset = new EdgeOffsetMap(this, mapping);
    EdgePortMapper portMapper = new EdgePortMapper(this, mapping);
    EdgeLayoutFlagMap flagMap = new EdgeLayoutFlagMap(this, mapping);
    NodeHeightMapper heightMapper = new NodeHeightMapper(this, mapping);
    // The port router sees these six providers only during this call; the finally block removes
    // all of them even if routing throws.
    graph.addDataProvider(PortRouter.OFFSET_KEY, edgeOffset);
    graph.addDataProvider(PortRouter.SIZE_KEY, sizeMapper);
    graph.addDataProvider(PortRouter.PORT_KEY, portMapper);
    graph.addDataProvider(PortRouter.SPAN_KEY, edgeSpan);
    graph.addDataProvider(PortRouter.FLAG_KEY, flagMap);
    graph.addDataProvider(PortRouter.HEIGHT_KEY, heightMapper);
    try {
      // node slots for all four sides.
      SegmentSink[] sinks = new SegmentSink[4];
      // One PortRouter is built per call, with the current spacings, direction and mode, and it is
      // reused for every node.
      PortRouter pr = new PortRouter(horizontalSpacing, verticalSpacing);
      pr.setNodeMapping(mapping);
      pr.setDirection(direction);
      pr.setRoutingMode(routingMode);
      PortOrderComparator comparator = new PortOrderComparator(this, graph,
                                                               mapping);

      for (int i = 0; i < layers.size(); i++) {
        for (ListEntry le = layers.getLayer(i).getNodes().firstEntry(); le != null; le = le.next()) {
          Node2 v = (Node2) le.getValue();
          Rect r = graph.getLayout(v);
          if (hasNodeRoute(v)) {
            RoutedSlots rs = getOrCreateNodeRoute(graph, v);
            rs.getEdges().sort(comparator);
            // An empty edge list skips the node before its location is changed, so there is
            // nothing to restore.
            if (rs.getEdges().size() < 1) {
              continue;
            }
            // The location is saved and set to the origin, so the bends and sink extents come out
            // relative to the node; it is set back to ox, oy once the sinks are filled, and
            // offsetBends later adds the source position to the bends.
            double ox = r.getX();
            double oy = r.getY();
            r.setLocation(0, 0);
            NodeInfo info = mapping.getNodeInfo(v);
            // Only a node without children gets sinks; a node with children gets four nulls, so
            // nothing is recorded for it. The array is refilled for each node, so no sink carries
            // over from one node to the next.
            if (info.getChildCount() == 0) {
              for (int j = 0; j < 4; j++) {
                sinks[j] = info.createSink(j, r);
              }
            } else {
              for (int j = 0; j < 4; j++) {
                sinks[j] = null;
              }
            }
            // Each edge is unhidden only while its weak anchors are turned into fixed source or
            // target points; strong anchors leave those points as they are.
            for (ListEntry lf = rs.firstEdgeEntry(); lf != null; lf = lf.next()) {
              Edge e = (Edge) lf.getValue();
              boolean selected = graph.contains(e);
              if (!selected) {
                graph.unhide(e);
              }

              Anchor a = computeStartAnchor(graph, mapping, e);
              Anchor b = computeEndAnchor(graph, mapping, e);
              int i1 = AngleUtils.toSideIndex(a.getSide(), 2);
              int i2 = AngleUtils.toSideIndex(b.getSide(), 0);
              Point pa = null;
              Point pb = null;
              // This is the same slot choice as in routeEdgeSegments, so each point is read from
              // the slot that took the port there; with d = 2, the start point lies on the lower
              // slot of side i1.
              int d = ((i2 + 4) - i1) & 3;
              if (!a.isStrong()) {
                NodeGeometry ng;
                switch (d) {
                  case 0:
                    ng = rs.getCenterSlot(i1);
                    pa = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                  case 1:
                  case 2:
                    ng = rs.getLowerSlot(i1);
                    pa = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                  case 3:
                    ng = rs.getUpperSlot(i1);
                    pa = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                }
                graph.setSourcePoint(e, pa);
              }
              if (!b.isStrong()) {
                NodeGeometry ng;
                switch (d) {
                  case 0:
                    ng = rs.getCenterSlot(i2);
                    pb = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                  case 1:
                  case 2:
                    ng = rs.getUpperSlot(i2);
                    pb = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                  case 3:
                    ng = rs.getLowerSlot(i2);
                    pb = ng.pointAt(ng.getPosition(), 0.0);
                    break;
                }
                graph.setTargetPoint(e, pb);
              }
              if (!selected) {
                graph.hide(e);
              }

            }
            pr.route(graph, v, rs.firstEdgeEntry(), edgeRouteMap, parentMapper, sinks,
                     portProvider, constraints);
            // Once routing is done, each edge's start, bends and end are walked in pairs so every
            // leg is recorded, and the edge's label boxes follow.
            for (ListEntry lf = rs.firstEdgeEntry(); lf != null; lf = lf.next()) {
              Edge e = (Edge) lf.getValue();
              Painter ep = graph.getBends(e);
              Point pp = graph.getEdgeStart(e);
              for (int k = 0; k < ep.size(); k++) {
                Point p = ep.get(k);
                drawConnection(sinks, pp, p);
                pp = p;
              }
              drawConnection(sinks, pp, graph.getEdgeEnd(e));
              drawEdgeSegments(sinks, graph, e, mapping);
            }
            r.setLocation(ox, oy);
          }
        }
      }
    } finally {
      graph.removeDataProvider(PortRouter.OFFSET_KEY);
      graph.removeDataProvider(PortRouter.SIZE_KEY);
      graph.removeDataProvider(PortRouter.PORT_KEY);
      graph.removeDataProvider(PortRouter.SPAN_KEY);
      graph.removeDataProvider(PortRouter.FLAG_KEY);
      graph.removeDataProvider(PortRouter.HEIGHT_KEY);
    }
  }

  /**
   * Records one leg of a path in the side sinks: index 0 takes minimum y, 1 maximum x, 2 maximum y
   * and 3 minimum x, the same as in drawBox.
   */
  private static void drawConnection(SegmentSink[] sinks, Point pp, Point p) {
    if (pp.x == p.x || pp.y == p.y) {
      double x1 = Math.min(pp.x, p.x);
      double x2 = Math.max(pp.x, p.x);
      double y1 = Math.min(pp.y, p.y);
      double y2 = Math.max(pp.y, p.y);
      // axis-parallel segment, mostly horizontal
      if (x2 - x1 > y2 - y1) {
        if (sinks[0] != null) {
          sinks[0].addMin(x1, x2, y1);
        }
        if (sinks[2] == null) {
          return;
        }

        sinks[2].addMax(x1, x2, y2);
      } else { // is vertical
        if (sinks[3] != null) {
          sinks[3].addMin(y1, y2, x1);
        }
        if (sinks[1] == null) {
          return;
        }

        sinks[1].addMax(y1, y2, x2);
      }
      return;
    }
    // otherwise add the sloped segment
    SegmentSink s = new SegmentSink(pp.x < p.x ? pp.x : p.x, pp.x < p.x ? p.x
                                    : pp.x, pp.x < p.x ? pp.y : p.y,
                                    pp.x < p.x ? p.y : pp.y);
    // A sloped leg goes to the y sinks with its ends ordered by x, and is then rebuilt with its
    // ends ordered by y for the x sinks.
    if (sinks[0] != null) {
      sinks[0].addMinSloped(s);
    }
    if (sinks[2] != null) {
      sinks[2].addMaxSloped(s);
    }
    s = new SegmentSink(pp.y < p.y ? pp.y : p.y,
                        pp.y < p.y ? p.y : pp.y,
                        pp.y < p.y ? pp.x : p.x,
                        pp.y < p.y ? p.x : pp.x);
    if (sinks[3] != null) {
      sinks[3].addMinSloped(s);
    }
    if (sinks[1] != null) {
      sinks[1].addMaxSloped(s);
    }
  }

  /**
   * Adds one box for each label spec on an inner segment of the path; the first and last segments
   * are never used, so a path with fewer than three segments gets no boxes.
   */
  private void drawEdgeSegments(SegmentSink[] sinks, LayoutGraph o, Edge e,
                                LayerNodeMapping mapping) {
    Polyline p = o.getEdgePath(e);
    StyleSpec[] specs = portProvider.getLabelSpecs(o, e);
    if (specs == null) {
      return;
    }
    for (int i = 0; i < specs.length; i++) {
      StyleSpec spec = specs[i];
      StyleBuilder style = spec.getStyle();
      // True selects horizontal segments and false selects vertical ones; if no inner segment
      // matches, that spec adds no box.
      boolean left = portProvider.prefersHorizontal(e, p, mapping);
      LineSegment segment = null;
      // first fitting inner segment, searched from the source end or from the target end
      if (style.isAtSource() || style.isNearSource()) {
        for (int j = 1; j < p.segmentCount() - 1; j++) {
          segment = p.getSegment(j);
          if (segment.isHorizontal() && left || segment.isVertical() && !left) {
            drawPortEdge(sinks, spec, style, segment);
            break;
          }
        }
      } else {
        for (int j = p.segmentCount() - 2; j > 0; j--) {
          segment = p.getSegment(j);
          if (segment.isHorizontal() && left || segment.isVertical() && !left) {
            drawPortEdge(sinks, spec, style, segment);
            break;
          }
        }
      }

    }
  }

  /**
   * Builds a box along the segment that is as long as the segment; its depth across the segment is
   * the label extent, plus the style distance when the label is not centred.
   */
  private static void drawPortEdge(SegmentSink[] sinks, StyleSpec spec,
                                   StyleBuilder style, LineSegment segment) {
    if (segment == null) {
      return;
    }
    Point p0 = segment.getStart();
    Point p1 = segment.getEnd();
    // These checks find which end has the smaller x or y, so the box starts at the segment's lower
    // coordinate along its axis.
    boolean first_is_top = p0.getX() < p1.getX();
    boolean first_is_left = p0.getY() < p1.getY();
    // Centred example: a vertical segment from (0,0) to (0,20) with a label width of 6 gives a box
    // at (-3,0) that is 6 wide and 20 tall.
    if (style.isCentered()) {
      if (segment.isHorizontal()) { // horizontal
        double h = spec.getHeight();
        double w = Math.abs(segment.getDeltaX());
        if (first_is_top) drawBox(sinks, p0.getX(), p0.getY() - h * .5, w, h);
        else drawBox(sinks, p1.getX(), p1.getY() - h * .5, w, h);
        return;
      }
      double h = spec.getWidth();
      double w = Math.abs(segment.getDeltaY());
      if (first_is_left) drawBox(sinks, p0.getX() - h * .5, p0.getY(), h, w);
      else drawBox(sinks, p1.getX() - h * .5, p1.getY(), h, w);
      return;
    }
    // Negative distances count as 0. Example: a horizontal segment from (10,5) to (40,5) with
    // label height 8, distance 2 and left placement gives depth 10, length 30 and a box at
    // (10,-5).
    double w = Math.max(0, style.getDistance());
    if (segment.isHorizontal()) { // horizontal
      double h = spec.getHeight() + w;
      w = Math.abs(segment.getDeltaX());
      // The side the box lands on also flips with the segment's direction, so for a segment drawn
      // right to left a left label sits at larger y.
      if (style.isLeftOfEdge()) {
        if (first_is_top) drawBox(sinks, p0.getX(), p0.getY() - h, w, h);
        else drawBox(sinks, p1.getX(), p1.getY(), w, h);
        return;
      }
      if (first_is_top) drawBox(sinks, p0.getX(), p0.getY(), w, h);
      else drawBox(sinks, p1.getX(), p1.getY() - h, w, h);
      return;
    }
    double h = spec.getWidth() + w;
    w = Math.abs(segment.getDeltaY());
    if (style.isLeftOfEdge()) {
      if (first_is_left) drawBox(sinks, p0.getX(), p0.getY(), h, w);
      else drawBox(sinks, p1.getX() - h, p1.getY(), h, w);
      return;
    }
    if (style.isRightOfEdge()) {
      if (first_is_left) drawBox(sinks, p0.getX() - h, p0.getY(), h, w);
      else drawBox(sinks, p1.getX(), p1.getY(), h, w);
    }
  }

  /**
   * Sends the minimum-y edge of the box to sink 0, the maximum-x edge to 1, the maximum-y edge to
   * 2 and the minimum-x edge to 3, skipping any null sink.
   */
  private static void drawBox(SegmentSink[] sinks, double x, double y,
                              double w, double h) {
    if (sinks[0] != null) {
      sinks[0].addMin(x, x + w, y);
    }
    if (sinks[1] != null) {
      sinks[1].addMax(y, y + h, x + w);
    }
    if (sinks[2] != null) {
      sinks[2].addMax(x, x + w, y + h);
    }
    if (sinks[3] != null) {
      sinks[3].addMin(y, y + h, x);
    }
  }

  // moves the bends of contained edges by the position of their source node
  public void offsetBends(LayoutGraph graph, LayerList layers,
                          LayerNodeMapping mapping) {
    // Hidden edges are skipped, so they must be made visible first, for example with
    // selectAllEdges; the shift adds up, so calling this twice moves the bends twice.
    for (ListEntry le = edges.firstEntry(); le != null; le = le.next()) {
      Edge e = (Edge) le.getValue();
      if (graph.contains(e)) {
        Painter registered = graph.getBends(e);
        Rect src = graph.getLayout(e.source());
        double ox = src.getX();
        double oy = src.getY();
        for (int i = 0; i < registered.size(); i++) {
          Point p = registered.get(i);
          registered.set(i, p.x + ox, p.y + oy);
        }
      }
    }
  }

  /**
   * Returns the start anchor if it has a specific side; otherwise the side is derived from the
   * other end, and the strength of the any-side start anchor is kept.
   */
  final Anchor computeStartAnchor(LayoutGraph graph, LayerNodeMapping mapping,
                                  Edge e) {
    GroupNode gn = mapping.getEdgeInfo(e);
    Anchor ra = gn.getSourceAnchor() != null ? gn.getSourceAnchor()
        : pickClosestCandidate(e, gn, graph, true);
    if (ra != null && !ra.isAnySide()) {
      return ra;
    }
    boolean sourceCand = ra != null && ra.isStrong();
    Anchor other = (gn.getTargetAnchor() != null) ? gn.getTargetAnchor()
        : pickClosestCandidate(e, gn, graph, false);
    // Side code 8 is returned when the other end is missing, any-side, north or east, and code 2
    // when it is south or west; any other end returns ra unchanged.
    if (other == null || other.isAnySide()) {
      return Anchor.create((byte) 8, sourceCand);
    }
    if (other.isNorth()) {
      return Anchor.create((byte) 8, sourceCand);
    }
    if (other.isSouth()) {
      return Anchor.create((byte) 2, sourceCand);
    }
    if (other.isEast()) {
      return Anchor.create((byte) 8, sourceCand);
    }
    if (other.isWest()) {
      return Anchor.create((byte) 2, sourceCand);
    }
    return ra;
  }

  // picks the cheapest candidate, preferring a non-fixed one on equal cost,
  // and applies the offset of a fixed candidate to the edge
  Anchor pickClosestCandidate(Edge e, GroupNode gn, LayoutGraph graph,
                              boolean source) {
    Collection coll = source ? gn.getSourceCandidates() : gn.getTargetCandidates();
    // A null or empty collection gives null and leaves the offsets untouched.
    if (coll == null || coll.isEmpty()) {
      return null;
    }
    BendPoint p = null;
    for (Iterator cand = coll.iterator(); cand.hasNext(); ) {
      BendPoint bend = (BendPoint) cand.next();
      // The lowest cost wins; at equal cost a non-fixed candidate replaces a fixed one, and
      // otherwise the earlier one stays. Example: costs 2 fixed, 2 non-fixed and 3 pick the
      // second.
      if (p == null || bend.getCost() < p.getCost() ||
          (bend.getCost() == p.getCost() && !bend.isFixed() && p.isFixed())) {
        p = bend;
      }
    }
    if (p.isFixed()) {
      double x = p.getX(direction);
      double y = p.getY(direction);
      if (source) {
        graph.setSourceOffset(e, new Point(x, y));
      } else {
        graph.setTargetOffset(e, new Point(x, y));
      }
    }
    return p.toAnchor(direction);
  }

  /**
   * Mirrors computeStartAnchor for the target end and has the same side effects on both offsets.
   */
  final Anchor computeEndAnchor(LayoutGraph graph, LayerNodeMapping mapping,
                                Edge e) {
    GroupNode gn = mapping.getEdgeInfo(e);
    Anchor ra = gn.getTargetAnchor() != null ? gn.getTargetAnchor()
        : pickClosestCandidate(e, gn, graph, false);
    if (ra != null && !ra.isAnySide()) {
      return ra;
    }
    boolean targetCand = ra != null && ra.isStrong();
    Anchor other = (gn.getSourceAnchor() != null) ? gn.getSourceAnchor()
        : pickClosestCandidate(e, gn, graph, true);
    // Here code 1 answers a missing, any-side, south or west other end, and code 4 answers north
    // or east.
    if (other == null || other.isAnySide()) {
      return Anchor.create((byte) 1, targetCand);
    }
    if (other.isNorth()) {
      return Anchor.create((byte) 4, targetCand);
    }
    if (other.isSouth()) {
      return Anchor.create((byte) 1, targetCand);
    }
    if (other.isEast()) {
      return Anchor.create((byte) 4, targetCand);
    }
    if (other.isWest()) {
      return Anchor.create((byte) 1, targetCand);
    }
    return ra;
  }

  public void setHorizontalSpacing(double spacing) {
    horizontalSpacing = spacing;
  }

  public double getVerticalSpacing() {
    return verticalSpacing;
  }

  public void setVerticalSpacing(double spacing) {
    verticalSpacing = spacing;
  }

  /**
   * Gives each registered edge a default port constraint on every end that has no anchor or only
   * an any-side one, using code 2 at the source and code 1 at the target; the two anchor objects
   * are shared by all edges.
   */
  void assignPortConstraints(LayerNodeMapping mapping, LayoutGraphOps spec) {
    Anchor c0 = Anchor.of((byte) 2);
    Anchor c1 = Anchor.of((byte) 1);
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      GroupNode gn = mapping.getEdgeInfo(e);
      if (gn.getSourceAnchor() == null || gn.getSourceAnchor().isAnySide()) {
        spec.set(e, true, c0);
      }
      if (gn.getTargetAnchor() == null || gn.getTargetAnchor().isAnySide()) {
        spec.set(e, false, c1);
      }
    }
  }

  /**
   * Hides visible registered edges whose source is flagged; selectFlaggedEdges unhides every
   * hidden registered edge with a flagged source, including edges hidden when they were
   * registered.
   */
  void unselectFlaggedEdges(LayoutGraph graph) {
    DataProvider nodeFlags = graph.getDataProvider(LayoutKeys.NODE_FLAG_KEY);
    if (nodeFlags == null) {
      return; // no unroute flags
    }
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (graph.contains(e)) {
        if (nodeFlags.getBool(e.source())) {
          graph.hide(e);
        }
      }
    }
  }

  void selectFlaggedEdges(LayoutGraph graph) {
    DataProvider nodeFlags = graph.getDataProvider(LayoutKeys.NODE_FLAG_KEY);
    if (nodeFlags == null) {
      return; // no unroute flags
    }
    for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (!graph.contains(e)) {
        if (nodeFlags.getBool(e.source())) {
          graph.unhide(e);
        }
      }
    }
  }

  /**
   * Static accessors that give the helper maps the spacings; EdgeOffsetMap uses the vertical one
   * as its fallback.
   */
  static double horizontalSpacingOf(OrthogonalEdgeRouter router) {
    return router.horizontalSpacing;
  }

  static double verticalSpacingOf(OrthogonalEdgeRouter router) {
    return router.verticalSpacing;
  }
}
