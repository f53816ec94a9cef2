/*
 * Turns a drag of selected nodes and edge bends into a snapped offset by gathering alignment
 * targets once and querying them on every mouse move. attach records the drag origin and the moved
 * items, builds the set of unselected nodes, fills two guide lists through collectGuides, and
 * fills two sorted event trees plus a list of GuideLine segments from the edge routes. snapPoint
 * then measures the displacement from the origin and collects weighted adjustments from the
 * nearest events, from line-to-guide matches, from node sides and centers against guides, and
 * optionally from fixed points and the bottom snap, before handing them to snap. Until attach has
 * finished, and again after dispose, active is false and snapPoint returns its argument unchanged.
 */
package app.table;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.table.grid.Column;
import app.table.grid.Row;
import app.table.grid.Table;
import app.util.Arrays2;
import app.util.BoolValues;
import app.util.SweepNode;
import app.util.SweepTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnapGuides extends GuideLayerBase {
   /**
    * Set copy of the selected nodes given to attach; their in- and out-edges produce events, and
    * their start bounds are tested against guides in snapPoint.
    */
   private Set selectedNodes;
   /**
    * Bends of the dragged Anchor2 entries, used to tell a bend that moves with the drag from one
    * that stays where it is.
    */
   private Set nodeKeys;
   /**
    * Start bounds per selected node, read as Rectangle2D.Double in snapPoint and shifted by the
    * current displacement.
    */
   private DataProvider boundsByNode;
   /**
    * Receives the first collection from collectGuides; snapPoint tests node bounds only against
    * this list.
    */
   private List xGuides;
   /**
    * Receives the second collection from collectGuides; snapPoint tests guide lines and
    * fixed-position attachments only against this list.
    */
   private List yGuides;
   
   /**
    * Spacing handed to the bottom-snap adjustments in snapPoint.
    */
   private static final double SNAP_SPACING = 10;
   private static final double EDGE_SPACING = 20;
   
   private boolean showGuides;
   private boolean showSides = true;
   private double labelOffset;
   /**
    * Negative disables the secondary handles in addNodeHandles, which tests >= 0; addSegmentGuides
    * instead needs a value above 0.
    */
   private double secondaryOffset = -1;
   /**
    * Used only in addSegmentGuides, where only values above 0 add handles.
    */
   private double snapDistance;
   private boolean showEdges;
   private boolean showCenterLines = true;
   /**
    * Sorted trees of SweepEvent2, each keyed by the mouse coordinate at which a moving point lines
    * up with a point that stays put on that axis.
    */
   private SweepTree xEvents;
   private SweepTree yEvents;
   private boolean showBottom;
   private boolean fixedPosition;
   /**
    * Every node other than the selected ones, filled by collectOtherNodes; guides come from these
    * nodes.
    */
   private Set visibleNodes;
   private boolean alignEnabled = true;
   private boolean snapEnabled = true;
   /**
    * Guide segments tested against guides in snapPoint; recreated on each attach so addLine works
    * even when routeEdges is off.
    */
   private ArrayList lines;
   private boolean routeEdges;
   private boolean active;
   /**
    * Distance by which side and segment guides reach past the ends of their node or segment.
    */
   private double guideMargin = 40;
   /**
    * Dragged bend anchors from attach; read as Anchor2 when collecting and as Attachment in the
    * fixed-position pass of snapPoint.
    */
   private Collection nodes;
   /**
    * Endpoint anchors from attach; collectAnchors reads each item as a FixedAnchor.
    */
   private Collection edges;
   private boolean showDistances = true;
   private boolean autoRoute;
   /**
    * Passed to SnapResult when autoRoute builds the initial adjustment.
    */
   private double gapSize = 10;

   public static final byte MOVE_NONE = 0;
   public static final byte MOVE_X = 1;
   public static final byte MOVE_Y = 2;
   /**
    * MOVE_X | MOVE_Y, that is 1 | 2 = 3.
    */
   public static final byte MOVE_BOTH = 3;

   public SnapGuides() {
      this(null);
   }

   public SnapGuides(GraphSource view) {
      super(view);
   }
   
   public boolean isActive() {
      return active;
   }
   
   public double getGuideMargin() {
      return guideMargin;
   }
   
   public void setGuideMargin(double value) {
      guideMargin = value;
   }

   public boolean isSnapEnabled() {
      return snapEnabled;
   }
   
   public void setSnapEnabled(boolean value) {
      snapEnabled = value;
   }
   
   public boolean isRouteEdges() {
      return routeEdges;
   }
   
   public void setRouteEdges(boolean value) {
      routeEdges = value;
   }
   
   public boolean isAlignEnabled() {
      return alignEnabled;
   }
   
   public void setAlignEnabled(boolean value) {
      alignEnabled = value;
   }
   
   public boolean isFixedPosition() {
      return fixedPosition;
   }
   
   public void setFixedPosition(boolean value) {
      fixedPosition = value;
   }
   
   public boolean isShowBottom() {
      return showBottom;
   }
   
   public void setShowBottom(boolean value) {
      showBottom = value;
   }
   
   public boolean isShowCenterLines() {
      return showCenterLines;
   }
   
   public void setShowCenterLines(boolean value) {
      showCenterLines = value;
   }

   public boolean isShowEdges() {
      return showEdges;
   }
   
   public void setShowEdges(boolean value) {
      showEdges = value;
   }
   
   public double getSnapDistance() {
      return snapDistance;
   }
   
   public void setSnapDistance(double value) {
      snapDistance = value;
   }
   
   public double getLabelOffset() {
      return labelOffset;
   }
   
   public void setLabelOffset(double value) {
      labelOffset = value;
   }
   
   public double getSecondaryOffset() {
      return secondaryOffset;
   }
   
   public void setSecondaryOffset(double value) {
      secondaryOffset = value;
   }
   
   public boolean isShowGuides() {
      return showGuides;
   }
   
   public void setShowGuides(boolean value) {
      showGuides = value;
   }
   
   public boolean isShowSides() {
      return showSides;
   }
   
   public void setShowSides(boolean value) {
      showSides = value;
   }
   
   public boolean isAutoRoute() {
      return autoRoute;
   }
   
   public void setAutoRoute(boolean value) {
      autoRoute = value;
   }
   
   public double getGapSize() {
      return gapSize;
   }
   
   public void setGapSize(double value) {
      gapSize = value;
   }
   
   /**
    * Every later step reads state set earlier, so the order is fixed: nodeKeys and visibleNodes
    * must exist before guides and events are collected, the event trees must exist before they are
    * filled, and active is set last so that snapPoint ignores calls made before setup ends.
    */
   public void attach(Point offset, Collection selectedNodes, Collection nodes, Collection edges, DataProvider boundsByNode) {
      super.initialize();

      // The origin is the drag start; events store origin plus a delta, so later mouse offsets can
      // be compared with them directly.
      setOrigin(offset);
      
      // A HashSet copy, so later changes to the caller's collection leave it alone and duplicate
      // nodes collapse.
      this.selectedNodes = new HashSet(selectedNodes);
      
      nodeKeys = new HashSet(nodes.size());
      this.nodes = nodes;
      this.edges = edges;
      for (Iterator it = nodes.iterator(); it.hasNext();) {
         Anchor2 att = (Anchor2)it.next();
         // Keyed by bend so that collectNodeEdgeEvents can tell whether the bend next to a
         // selected node moves as well.
         nodeKeys.add(att.getBend());
      }
      
      this.boundsByNode = boundsByNode;
      
      // Capacity is at least 32, otherwise the view's node count minus the selection size.
      visibleNodes = new HashSet(Math.max(32, getView().getGraphView().nodeCount() - selectedNodes.size()));
      collectOtherNodes(selectedNodes, visibleNodes);
      
      xGuides = new ArrayList();
      yGuides = new ArrayList();
      
      // Guides go to xGuides and unsnappables to yGuides, and snapPoint consults them for
      // different kinds of item.
      collectGuides(xGuides, yGuides);
      
      xEvents = new SweepTree();
      yEvents = new SweepTree();
      
      collectSegmentEvents();
      collectNodeEdgeEvents();
      collectLines();
      
      // With autoRoute on, an initial adjustment is added once; null from createInitialAdjustment
      // means there was nothing to base it on.
      if (autoRoute) {
         Adjustment adj = createInitialAdjustment(offset, selectedNodes, nodes, edges, boundsByNode);
         if (adj != null) {
            addAdjustment(adj);
         }
      }
      active = true;
   }

   @Override
   public void dispose() {
      // Drops every reference built by attach; since active is cleared, snapPoint returns its
      // argument unchanged afterwards, and removeLine tolerates lines being null.
      super.dispose();
      active = false;
      selectedNodes = null;
      nodeKeys = null;
      boundsByNode = null;
      nodes = null;
      edges = null;
      
      xGuides = null;
      yGuides = null;
      
      visibleNodes = null;
      lines = null;
   
      yEvents = null;
      xEvents = null;
   }

   /**
    * Builds one ScaleMapper per selected node from its location and size; only when no node is
    * selected does it use the bend anchors, passing their fixed flags and an extension of 1.
    * Returns null when both collections are empty, and attach then adds nothing.
    */
   protected Adjustment createInitialAdjustment(Point offset, Collection selectedNodes, Collection nodes, Collection edges, DataProvider boundsByNode) {
      if (selectedNodes.isEmpty() && nodes.isEmpty()) {
         return null;
      }
      List guides = new ArrayList();
      double extendBy = 1;
      for (Iterator it = selectedNodes.iterator(); it.hasNext();) {
         Node2 node = (Node2)it.next();
         GraphModel gv = (GraphModel)node.getGraph();
         Point location = gv.getLocation(node);
         guides.add(new ScaleMapper(location, gv.getWidth(node), gv.getHeight(node)));
      }
      
      if (selectedNodes.isEmpty()) {
         for (Iterator it = nodes.iterator(); it.hasNext();) {
            Anchor2 att = (Anchor2)it.next();
            guides.add(new ScaleMapper(att.getLocation(), att.isFixedX(), att.isFixedY(), extendBy, extendBy));
         }
      }
      SnapResult adj = new SnapResult(extendBy, getView(), gapSize, offset, guides);
      return adj;
   }

   /**
    * For each relevant edge, walks the route as source, bends, target and inserts an event
    * wherever one end of a pair is fixed on an axis and the other is free. The key is origin +
    * (fixed - free), the offset at which the free point reaches the fixed coordinate: origin.x =
    * 100, fixed a.x = 50, free b.x = 40 gives 110, and a drag of +10 puts b at x = 50.
    */
   private void collectSegmentEvents() {
      if (!alignEnabled) {
         return;
      }
      // This local set shadows the edges field; collectAnchors fills it with the edges to examine,
      // while this.edges still means the endpoint collection.
      Set edges = new HashSet(Math.min(32, nodeKeys.size()));
      Map attachments = new HashMap(nodeKeys.size());
      Map outsideAttachments = new HashMap(this.edges.size());
      collectAnchors(attachments, outsideAttachments, edges);
      GraphModel gv = getView().getGraphView();
      for (Iterator it = edges.iterator(); it.hasNext();) {
         Edge edge = (Edge)it.next();
         EdgeInfo info = gv.getRoute(edge);
         Attachment[] atts = buildAnchors(info, attachments, outsideAttachments);
         // forward pass along the route
         for (int k = 1; k < atts.length; k++) {
            Attachment a = atts[k - 1];
            Attachment b = atts[k];
            double dx = a.getLocation().x - b.getLocation().x;
            double dy = a.getLocation().y - b.getLocation().y;
            if (!b.isFixedX() && a.isFixedX()) {
               xEvents.insert(new SweepEvent2(getOrigin().x + dx, a, b));
            }
            if (!b.isFixedY() && a.isFixedY()) {
               yEvents.insert(new SweepEvent2(getOrigin().y + dy, a, b));
            }
         }
         // backward pass over the bends
         for (int k = atts.length - 2; k >= 1; k--) {
            Attachment a = atts[k + 1];
            Anchor2 b = (Anchor2)atts[k];
            double dx = a.getLocation().x - b.getLocation().x;
            double dy = a.getLocation().y - b.getLocation().y;
            if (!b.isFixedX() && a.isFixedX()) {
               xEvents.insert(new SweepEvent2(getOrigin().x + dx, a, b));
            }
            if (!b.isFixedY() && a.isFixedY()) {
               yEvents.insert(new SweepEvent2(getOrigin().y + dy, a, b));
            }
         }
      }
   }

   /**
    * An endpoint whose node is not in visibleNodes gets a FixedAnchor with flag 3, the flag
    * collectNodeEdgeEvents gives the port on a selected node. Otherwise the anchor collected for
    * that endpoint is reused, and a fresh FixedAnchor with flag 0 at the current location is the
    * fallback.
    */
   private Attachment anchorFor(Endpoint ea, Map outsideAttachments) {
      if (ea == ea.getRoute().getSourcePort()) {
         if (!visibleNodes.contains(ea.getRoute().getEdge().source())) {
            return new FixedAnchor(ea, ea.getLocation(), (byte)3);
         }
         // The empty check only skips the map lookup; without a match the fallback anchor below is
         // used.
         if (!outsideAttachments.isEmpty()) {
            Attachment att = (Attachment)outsideAttachments.get(ea);
            if (att != null) {
               return att;
            }
         }
         return new FixedAnchor(ea, ea.getLocation(), (byte)0);
      }
      if (!visibleNodes.contains(ea.getRoute().getEdge().target())) {
         return new FixedAnchor(ea, ea.getLocation(), (byte)3);
      }
      if (!outsideAttachments.isEmpty()) {
         Attachment att = (Attachment)outsideAttachments.get(ea);
         if (att != null) {
            return att;
         }
      }
      return new FixedAnchor(ea, ea.getLocation(), (byte)0);
   }

   /**
    * Keeps only route segments that are already axis-aligned and free on the axis they share:
    * equal x with different y, or differing y-fixedness, and neither end fixed in x gives a
    * vertical line. Example: a(10,0) and b(10,30), both free in x, give one GuideLine; a(10,0) and
    * b(12,30) give none.
    */
   private void collectLines() {
      lines = new ArrayList();
      if (!routeEdges) {
         return;
      }
      // Capacity uses the edges field because the local set of the same name is declared only on
      // the next line.
      Map attachments = new HashMap(nodeKeys.size());
      Map outsideAttachments = new HashMap(edges.size());
      Set edges = new HashSet(Math.min(32, nodeKeys.size()));
      collectAnchors(attachments, outsideAttachments, edges);
      GraphModel gv = getView().getGraphView();
      for (Iterator it = edges.iterator(); it.hasNext();) {
         Edge edge = (Edge)it.next();
         EdgeInfo info = gv.getRoute(edge);
         
         Attachment[] atts = buildAnchors(info, attachments, outsideAttachments);
         for (int k = 1; k < atts.length; k++) {
            Attachment a = atts[k - 1];
            Attachment b = atts[k];
            double dx = a.getLocation().x - b.getLocation().x;
            double dy = a.getLocation().y - b.getLocation().y;
            if (dx == 0 && (dy != 0 || a.isFixedY() != b.isFixedY())) {
               if (!a.isFixedX() && !b.isFixedX()) {
                  this.lines.add(new GuideLine(a, b));
               }
            } else if (dy == 0 && (dx != 0 || a.isFixedX() != b.isFixedX()) && !a.isFixedY() && !b.isFixedY()) {
               this.lines.add(new GuideLine(a, b));
            }
         }
      }
   }

   /**
    * Maps each dragged bend to its anchor and each endpoint to its FixedAnchor. When relevantEdges
    * is non-null it also gathers the edges of the dragged bends, every in- and out-edge of the
    * selected nodes, and the edges of endpoints free on at least one axis; collectEdgeGuides
    * passes null to skip that gathering.
    */
   private void collectAnchors(Map attachments, Map outsideAttachments, Set relevantEdges) {
      for (Iterator it = nodes.iterator(); it.hasNext();) {
         Anchor2 att = (Anchor2)it.next();
         attachments.put(att.getBend(), att);
         if (relevantEdges != null) {
            relevantEdges.add(att.getBend().getEdge());
         }
      }
      if (relevantEdges != null) {
         for (Iterator it = selectedNodes.iterator(); it.hasNext();) {
            Node2 node = (Node2)it.next();
            for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
               relevantEdges.add(edge);
            }
            for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
               relevantEdges.add(edge);
            }
         }
      }
      for (Iterator it = edges.iterator(); it.hasNext();) {
         FixedAnchor att = (FixedAnchor)it.next();
         if (!att.isFixedX() || !att.isFixedY()) {
            if (relevantEdges != null) {
               relevantEdges.add(att.getEndpoint().getRoute().getEdge());
            }
         }
         // Every endpoint is mapped, fixed or not, so anchorFor can reuse its flags.
         outsideAttachments.put(att.getEndpoint(), att);
      }
   }

   /**
    * Returns an array of bendCount + 2 entries in route order: source endpoint, bends, target
    * endpoint. A route with two bends gives length 4. Bends that are not being dragged get a fresh
    * Anchor2 at their current position with flag 0.
    */
   private Attachment[] buildAnchors(EdgeInfo info, Map attachmentByPort, Map outsideAttachments) {
      Attachment[] res = new Attachment[info.bendCount() + 2];
      res[0] = anchorFor(info.getSourcePort(), outsideAttachments);
      int i = 1;
      for (RouteIterator it = info.bends(); it.ok(); it.next()) {
         Anchor2 a = (Anchor2)attachmentByPort.get(it.bend());
         if (a == null) {
            a = new Anchor2(it.bend(), new Point(it.bend().getX(), it.bend().getY()), (byte)0);
         }
         res[i++] = a;
      }
      res[res.length - 1] = anchorFor(info.getTargetPort(), outsideAttachments);
      return res;
   }
   
   /**
    * Adds without any alignment check, unlike addLineBetween.
    */
   public void addLine(GuideLine line) {
      lines.add(line);
   }
   
   /**
    * Same alignment rule as collectLines, measured from a to b, and returns the added line or
    * null. Example: a(5,20) and b(40,20), both free in y, give a horizontal line; a(5,20) and
    * b(40,25) return null and add nothing.
    */
   public GuideLine addLineBetween(Attachment a, Attachment b) {
      GuideLine res = null;
      double dx = b.getLocation().x - a.getLocation().x;
      double dy = b.getLocation().y - a.getLocation().y;
      if (dx == 0 && (dy != 0 || a.isFixedY() != b.isFixedY())) {
         if (!a.isFixedX() && !b.isFixedX()) {
            res = new GuideLine(a, b);
            lines.add(res);
         }
      } else if (dy == 0 && (dx != 0 || a.isFixedX() != b.isFixedX()) && !a.isFixedY() && !b.isFixedY()) {
         res = new GuideLine(a, b);
         lines.add(res);
      }
      return res;
   }
   
   /**
    * Safe to call after dispose or with a null line, since both are checked.
    */
   public void removeLine(GuideLine line) {
      if (line != null && lines != null) {
         lines.remove(line);
      }
   }
   
   /**
    * For each edge at a selected node, finds the nearest point that stays put: the neighbouring
    * bend if it is not dragged, or, for an edge without bends, the far port when that node is in
    * visibleNodes. An event is inserted on both axes at origin + (outside - port), the offset that
    * lines the moving port up with that point.
    */
   private void collectNodeEdgeEvents() {
      if (!snapEnabled) {
         return;
      }
      GraphModel view = getView().getGraphView();
      for (Iterator it = selectedNodes.iterator(); it.hasNext();) {
         Node2 node = (Node2)it.next();
         
         // in-edges: the moving end is the target port
         for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
            EdgeInfo info = view.getRoute(edge);
            Attachment outside = null;
            // A straight edge whose far node is also selected moves as a whole, so it gets no
            // event.
            if (info.bendCount() == 0) {
               if (visibleNodes.contains(edge.source())) {
                  outside = new FixedAnchor(info.getSourcePort(), view.getSourcePoint(edge), (byte)0);
               }
            } else {
               // The last bend is the one next to the target port, which sits on the selected
               // node.
               Bend bend = info.lastBend();
               if (!nodeKeys.contains(bend)) {
                  outside = new Anchor2(bend, bend.getLocation(), (byte)0);
               }
            }
            if (outside != null) {
               Point p = view.getTargetPoint(edge);
               FixedAnchor inside = new FixedAnchor(info.getTargetPort(), p, (byte)3);
               xEvents.insert(new SweepEvent2(getOrigin().x + (outside.getLocation().x - p.x), outside, inside));
               yEvents.insert(new SweepEvent2(getOrigin().y + (outside.getLocation().y - p.y), outside, inside));
            }
         }
         
         // out-edges: the moving end is the source port
         for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
            EdgeInfo info = view.getRoute(edge);
            Attachment outside = null;
            if (info.bendCount() == 0) {
               if (visibleNodes.contains(edge.target())) {
                  outside = new FixedAnchor(info.getTargetPort(), view.getTargetPoint(edge), (byte)0);
               }
            } else {
               // The first bend is the one next to the source port on the selected node.
               Bend bend = info.firstBend();
               if (!nodeKeys.contains(bend)) {
                  outside = new Anchor2(bend, bend.getLocation(), (byte)0);
               }
            }
            if (outside != null) {
               Point p = view.getSourcePoint(edge);
               FixedAnchor inside = new FixedAnchor(info.getSourcePort(), p, (byte)3);
               xEvents.insert(new SweepEvent2(getOrigin().x + (outside.getLocation().x - p.x), outside, inside));
               yEvents.insert(new SweepEvent2(getOrigin().y + (outside.getLocation().y - p.y), outside, inside));
            }
         }
      }
   }

   /**
    * Tables first get guides for their leaf rows and columns. The four side guides stretch
    * guideMargin past the node: x = 10, w = 30 and margin 40 give a top guide from -30 to 80.
    * Label-offset copies go to guides and secondary-offset copies to unsnappables. The center pair
    * is added to both collections, and the four sides are added again with swapped type codes,
    * weight 0.5 and no span.
    */
   protected void addNodeHandles(Node2 node, NodeBounds bounds, Collection guides, Collection unsnappables) {
      if (bounds instanceof Table) {
         addGroupHandles(node, (Table)bounds, guides, unsnappables);
      }
      double cx = bounds.getCenterX();
      double cy = bounds.getCenterY();
      double x = bounds.getX();
      double y = bounds.getY();
      double w = bounds.getWidth();
      double h = bounds.getHeight();
      double r = x + w;
      double b = y + h;
      // Orientation-1 guides carry the TRUE-tagged data and orientation-0 guides the FALSE-tagged
      // data.
      Object horzUserData = BoolValues.of(node, Boolean.TRUE);
      Object vertUserData = BoolValues.of(node, Boolean.FALSE);

      double margin = guideMargin;
      guides.add(new AnchoredLine((byte)0, (byte)2, new Point(cx, y), x - margin, r + margin, vertUserData, 0.9));
      guides.add(new AnchoredLine((byte)0, (byte)1, new Point(cx, b), x - margin, r + margin, vertUserData, 0.9));
      guides.add(new AnchoredLine((byte)1, (byte)8, new Point(x, cy), y - margin, b + margin, horzUserData, 0.9));
      guides.add(new AnchoredLine((byte)1, (byte)4, new Point(r, cy), y - margin, b + margin, horzUserData, 0.9));
      
      // Only a positive labelOffset adds these handles, while a secondaryOffset of 0 already adds
      // its set.
      if (labelOffset > 0) {
         guides.add(new SizedHandle((byte)0, (byte)2, new Point(cx, y - labelOffset), x - margin, r + margin, vertUserData, 0.95, labelOffset));
         guides.add(new SizedHandle((byte)0, (byte)1, new Point(cx, b + labelOffset), x - margin, r + margin, vertUserData, 0.95, labelOffset));
         guides.add(new SizedHandle((byte)1, (byte)8, new Point(x - labelOffset, cy), y - margin, b + margin, horzUserData, 0.95, labelOffset));
         guides.add(new SizedHandle((byte)1, (byte)4, new Point(r + labelOffset, cy), y - margin, b + margin, horzUserData, 0.95, labelOffset));
      }
      if (secondaryOffset >= 0) {
         unsnappables.add(new SizedHandle((byte)0, (byte)2, new Point(cx, y - secondaryOffset), x - margin, r + margin, vertUserData, 0.95, secondaryOffset));
         unsnappables.add(new SizedHandle((byte)0, (byte)1, new Point(cx, b + secondaryOffset), x - margin, r + margin, vertUserData, 0.95, secondaryOffset));
         unsnappables.add(new SizedHandle((byte)1, (byte)8, new Point(x - secondaryOffset, cy), y - margin, b + margin, horzUserData, 0.95, secondaryOffset));
         unsnappables.add(new SizedHandle((byte)1, (byte)4, new Point(r + secondaryOffset, cy), y - margin, b + margin, horzUserData, 0.95, secondaryOffset));
      }
      AnchoredLine horz = new AnchoredLine((byte)0, (byte)16, new Point(cx, cy), vertUserData, 1);
      AnchoredLine vert = new AnchoredLine((byte)1, (byte)16, new Point(cx, cy), horzUserData, 1);
      guides.add(horz);
      guides.add(vert);
      unsnappables.add(horz);
      unsnappables.add(vert);
      guides.add(new AnchoredLine((byte)0, (byte)1, new Point(cx, y), vertUserData, 0.5));
      guides.add(new AnchoredLine((byte)0, (byte)2, new Point(cx, b), vertUserData, 0.5));
      guides.add(new AnchoredLine((byte)1, (byte)4, new Point(x, cy), horzUserData, 0.5));
      guides.add(new AnchoredLine((byte)1, (byte)8, new Point(r, cy), horzUserData, 0.5));
   }

   /**
    * Walks the row tree breadth-first, appending the children of each parent row to the queue;
    * only leaf rows produce a type-16, orientation-0 guide at the row's left x and center y that
    * spans the row's width. Columns are walked the same way and produce orientation-1 guides
    * spanning their height.
    */
   protected void addGroupHandles(Node2 node, Table bounds, Collection guides, Collection unsnappables) {
      Object horzUserData = BoolValues.of(node, Boolean.TRUE);
      Object vertUserData = BoolValues.of(node, Boolean.FALSE);

      List children = new ArrayList();
      children.addAll(bounds.getTable().getRows());
      while (!children.isEmpty()) {
         Row child = (Row)children.remove(0);
         if (child.getChildRows().isEmpty()) {
            Rectangle2D r = child.getBounds();
            guides.add(new Obstacle((byte)0, (byte)16, new Point(r.getX(), r.getCenterY()), r.getX(), r.getMaxX(), vertUserData, .9));
         } else {
            children.addAll(child.getChildRows());
         }
      }

      children = new ArrayList();
      children.addAll(bounds.getTable().getColumns());
      while (!children.isEmpty()) {
         Column child = (Column)children.remove(0);
         if (child.getChildColumns().isEmpty()) {
            Rectangle2D r = child.getBounds();
            guides.add(new Obstacle((byte)1, (byte)16, new Point(r.getCenterX(), r.getY()), r.getY(), r.getMaxY(), horzUserData, .9));
         } else {
            children.addAll(child.getChildColumns());
         }
      }
   }

   /**
    * The distance step runs last because it clips the guides that the earlier steps have already
    * collected. Both collectors search visibleNodes within the view's visible rectangle.
    */
   protected void collectGuides(Collection guides, Collection unsnappables) {
      GraphModel view = getView().getGraphView();
      if (showEdges) {
         collectEdgeGuides(guides, unsnappables);
      }
      if (showCenterLines) {
         collectSideGuides(guides, unsnappables);
      }
      if (showGuides || showSides) {
         GuideCollector guideCollector = new GuideCollector(this, view, guides, unsnappables);
         guideCollector.collect(view, visibleNodes, getView().getVisibleRect().getBounds2D(), true);
         
         GapCollector gapCollector = new GapCollector(this, view, guides, unsnappables);
         gapCollector.collect(view, visibleNodes, getView().getVisibleRect().getBounds2D(), false);
      }
      if (showDistances) {
         collectDistanceGuides(guides, unsnappables);
      }
   }
   
   /**
    * Adds side and center guides for each visible, unselected node; addNodeGuides checks
    * visibility again.
    */
   private void collectSideGuides(Collection guides, Collection unsnappables) {
      GraphModel view = getView().getGraphView();
      for (Iterator it = visibleNodes.iterator(); it.hasNext();) {
         Node2 node = (Node2)it.next();
         
         NodeBounds bounds = view.getNodeBounds(node);
         if (!isNodeVisible(bounds)) {
            continue;
         }
         addNodeGuides(node, guides, unsnappables);
      }
   }

   /**
    * Clips guides at the node sides they would cross. Each visible node gives four Source entries:
    * left and right sides as x positions with their y span, top and bottom as y positions with
    * their x span, and left and top are marked leading. Does nothing when there are no guides at
    * all, or no other nodes.
    */
   private void collectDistanceGuides(Collection guides, Collection unsnappables) {
      if (guides.isEmpty() && unsnappables.isEmpty() || visibleNodes.isEmpty()) {
         return;
      }
      GraphModel view = getView().getGraphView();
      List xIntervals = new ArrayList();
      List yIntervals = new ArrayList();
      for (Iterator it = visibleNodes.iterator(); it.hasNext();) {
         Node2 node = (Node2)it.next();
         NodeBounds bounds = view.getNodeBounds(node);
         if (!isNodeVisible(bounds)) {
            continue;
         }
         xIntervals.add(new Source(bounds.getX(), bounds.getY(), bounds.getY() + bounds.getHeight(), true));
         xIntervals.add(new Source(bounds.getX() + bounds.getWidth(), bounds.getY(), bounds.getY() + bounds.getHeight(), false));
         yIntervals.add(new Source(bounds.getY(), bounds.getX(), bounds.getX() + bounds.getWidth(), true));
         yIntervals.add(new Source(bounds.getY() + bounds.getHeight(), bounds.getX(), bounds.getX() + bounds.getWidth(), false));
      }
      // A HashSet, so the center lines that addNodeHandles puts into both collections are clipped
      // only once.
      Set obstacles = new HashSet();
      obstacles.addAll(guides);
      obstacles.addAll(unsnappables);
      buildSweepEvents(xIntervals, yIntervals, obstacles);
      applySweep(xIntervals);
      applySweep(yIntervals);
   }

   // Clips the guides against the node sides they cross.
   private void applySweep(List intervals) {
      // Sorted with a null comparator, so the items' own ordering decides. The tree holds the
      // guides that are open at the current position: an opening interval (no partner) is
      // inserted, and its closing partner removes it if it is still there. At each Source, the
      // open guides between its start and end are walked: a leading side caps a guide anchored
      // before it and closes that guide, and a trailing side raises the minimum of a guide
      // anchored after it.
      Arrays2.sort(intervals, null);
      SweepTree sweepGuides = new SweepTree(new IntervalComparator(this));
      for (Iterator it = intervals.iterator(); it.hasNext();) {
         SweepItem interval = (SweepItem)it.next();
         if (interval instanceof Source) {
            Source source = (Source)interval;
            GuideInterval sg = new GuideInterval(null, 0, source.start, 0, null);
            GuideInterval end = new GuideInterval(null, 0, source.end, 0, null);
            // With no open guides there is nothing to clip.
            if (sweepGuides.size() == 0) {
               continue;
            }
            SweepNode endNode = sweepGuides.floor(end);
            SweepNode startNode;
            SweepNode sgNode = sweepGuides.ceiling(sg);
            if (sgNode == null) {
               startNode = sweepGuides.last();
            } else {
               startNode = sgNode.prev();
            }
            SweepNode n = startNode;
            while (n != endNode) {
               GuideInterval guide = (GuideInterval)n.getValue();
               // Steps to the previous node before any removal, so taking the current guide out of
               // the tree does not break the walk.
               n = n.prev();
               if (source.leading) {
                  if (source.position > guide.anchor) {
                     guide.obstacle.setMax(source.position);
                     sweepGuides.remove(guide.node);
                     guide.node = null;
                  }
               } else if (source.position < guide.anchor) {
                  guide.obstacle.setMin(source.position);
               }
            }
         } else {
            GuideInterval source = (GuideInterval)interval;
            if (source.partner == null) {
               source.node = sweepGuides.insert(source);
            } else if (source.partner.node != null) {
               sweepGuides.remove(source.partner.node);
               source.partner.node = null;
            }
         }
      }
   }

   /**
    * Each obstacle becomes an opening interval at its minimum and a closing interval at its
    * maximum that is linked back to the opening one. Orientation 0 goes to the x list with gp.y as
    * position and gp.x as anchor; any other orientation goes to the y list with the roles swapped.
    */
   private void buildSweepEvents(List xIntervals, List yIntervals, Collection obstacles) {
      for (Iterator it = obstacles.iterator(); it.hasNext();) {
         Obstacle guide = (Obstacle)it.next();
         Point gp = guide.getLocation();
         if (guide.getOrientation() == 0) {
            GuideInterval sg = new GuideInterval(guide, guide.getMin(), gp.y, gp.x, null);
            xIntervals.add(sg);
            sg = new GuideInterval(guide, guide.getMax(), gp.y, gp.x, sg);
            xIntervals.add(sg);
         } else {
            GuideInterval sg = new GuideInterval(guide, guide.getMin(), gp.x, gp.y, null);
            yIntervals.add(sg);
            sg = new GuideInterval(guide, guide.getMax(), gp.x, gp.y, sg);
            yIntervals.add(sg);
         }
      }
   }

   /**
    * Unlike the event collectors, walks every edge in the view; collectAnchors is called with null
    * because only the anchor maps are needed here.
    */
   private void collectEdgeGuides(Collection guides, Collection unsnappables) {
      GraphModel view = getView().getGraphView();
      Map attachmentsByPort = new HashMap(nodeKeys.size());
      Map outsideAttachments = new HashMap(this.edges.size());
      collectAnchors(attachmentsByPort, outsideAttachments, null);
      for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
         Edge edge = ec.edge();
         EdgeInfo info = view.getRoute(edge);
         Attachment[] atts = buildAnchors(info, attachmentsByPort, outsideAttachments);
         for (int k = 1; k < atts.length; k++) {
            Attachment a = atts[k - 1];
            Attachment b = atts[k];
            // A segment counts as vertical or horizontal only when both of its ends are fixed on
            // that axis.
            addSegmentGuides(guides, unsnappables, info, a.getLocation(), b.getLocation(), a.isFixedX() && b.isFixedX(), a.isFixedY() && b.isFixedY());
         }
      }
   }

   /**
    * A vertical segment gets two weight-0.2 lines at its midpoint in unsnappables, optional
    * secondary handles in guides and snapDistance handles in unsnappables, all spanning the
    * segment plus guideMargin. Example: a(20,10), b(20,70) and margin 40 give midpoint (20,40) and
    * a span from -30 to 110. Horizontal segments are handled the same way on the other axis.
    */
   private void addSegmentGuides(Collection guides, Collection unsnappables, EdgeInfo info, Point a, Point b, boolean vert, boolean horz) {
      double secondary = secondaryOffset;
      double snapDist = snapDistance;
      
      if (a.x == b.x && vert) {
         if (!isSegmentVisible(info, a, b)) {
            return;
         }
         Object vertUserData = BoolValues.of(info.getEdge(), Boolean.TRUE);
         Point p = new Point(a.x, (b.y + a.y) * .5);
         double topped = Math.min(a.y, b.y) - guideMargin;
         double bottomed = Math.max(a.y, b.y) + guideMargin;
         unsnappables.add(new AnchoredLine((byte)1, (byte)4, p, vertUserData, 0.2));
         unsnappables.add(new AnchoredLine((byte)1, (byte)8, p, vertUserData, 0.2));
         if (secondary > 0) {
            guides.add(new SizedHandle((byte)1, (byte)4, new Point(p.x + secondary, p.y), topped, bottomed, vertUserData, 0.4, secondary));
            guides.add(new SizedHandle((byte)1, (byte)8, new Point(p.x - secondary, p.y), topped, bottomed, vertUserData, 0.4, secondary));
         }
         if (snapDist > 0) {
            unsnappables.add(new SizedHandle((byte)1, (byte)4, new Point(p.x + snapDist, p.y), topped, bottomed, vertUserData, 0.4, snapDist));
            unsnappables.add(new SizedHandle((byte)1, (byte)8, new Point(p.x - snapDist, p.y), topped, bottomed, vertUserData, 0.4, snapDist));
         }
         // Returning here stops a zero-length segment that is fixed on both axes from also getting
         // horizontal guides.
         return;
      }
      if (a.y == b.y && horz) {
         if (!isSegmentVisible(info, a, b)) {
            return;
         }
         Object horzUserData = BoolValues.of(info.getEdge(), Boolean.FALSE);
         Point p = new Point((a.x + b.x) * .5, b.y);
         double topped = Math.min(a.x, b.x) - guideMargin;
         double bottomed = Math.max(a.x, b.x) + guideMargin;
         unsnappables.add(new AnchoredLine((byte)0, (byte)1, p, horzUserData, 0.2));
         unsnappables.add(new AnchoredLine((byte)0, (byte)2, p, horzUserData, 0.2));
         if (secondary > 0) {
            guides.add(new SizedHandle((byte)0, (byte)1, new Point(p.x, p.y + secondary), topped, bottomed, horzUserData, 0.4, secondary));
            guides.add(new SizedHandle((byte)0, (byte)2, new Point(p.x, p.y - secondary), topped, bottomed, horzUserData, 0.4, secondary));
         }
         if (snapDist > 0) {
            unsnappables.add(new SizedHandle((byte)0, (byte)1, new Point(p.x, p.y + snapDist), topped, bottomed, horzUserData, 0.4, snapDist));
            unsnappables.add(new SizedHandle((byte)0, (byte)2, new Point(p.x, p.y - snapDist), topped, bottomed, horzUserData, 0.4, snapDist));
         }
      }
   }

   /**
    * Converts the snap range into model units: range 8 at zoom 2 gives 4. dx and dy are the
    * displacement from the drag origin. Adjustments come from the nearest events, from lines
    * against yGuides, from node bounds against xGuides, and optionally from fixed points and the
    * bottom snap, each pass also checking the extra guides. snap then chooses the result from the
    * whole list.
    */
   public Point snapPoint(Point offset) {
      Point res = offset;
      if (!active) {
         return res;
      }
      List adjustments = new ArrayList();
      
      double minDistance = getSnapRange() / getView().getZoom();
      addNearestEvents(minDistance, xEvents, offset.x, adjustments, true);
      addNearestEvents(minDistance, yEvents, offset.y, adjustments, false);
      
      double dx = offset.x - getOrigin().x;
      double dy = offset.y - getOrigin().y;
      for (Iterator it = lines.iterator(); it.hasNext();) {
         GuideLine line = (GuideLine)it.next();
         for (Iterator oIt = yGuides.iterator(); oIt.hasNext();) {
            Obstacle obs = (Obstacle)oIt.next();
            addLineAdjustment(line, dx, dy, minDistance, adjustments, obs);
         }
         if (getExtraGuides().isEmpty()) {
            continue;
         }
         for (Iterator oIt = getExtraGuides().iterator(); oIt.hasNext();) {
            Obstacle obs = (Obstacle)oIt.next();
            addLineAdjustment(line, dx, dy, minDistance, adjustments, obs);
         }
      }
      
      for (Iterator it = selectedNodes.iterator(); it.hasNext();) {
         Node2 node = (Node2)it.next();
         Rectangle2D.Double bounds;
         try {
            // A lookup that throws, including a value that is not a Rectangle2D.Double, skips that
            // node; so does a null.
            bounds = (Rectangle2D.Double)boundsByNode.get(node);
         } catch (Exception e) {
            continue;
         }
         if (bounds == null) {
            continue;
         }
         // The node's start bounds shifted by the current displacement, where the node would be if
         // no snapping happened.
         double px0 = bounds.getX() + dx;
         double px1 = px0 + bounds.getWidth();
         double py0 = bounds.getY() + dy;
         double py1 = py0 + bounds.getHeight();
         NodeBounds eb = getView().getGraphView().getNodeBounds(node);
         // Passed on so that a ShapeObstacle can derive its handle from the node's own bounds.
         NodeRectangle elementBounds = new NodeRectangle(eb);
         
         for (int k = 0; k < xGuides.size(); k++) {
            Obstacle obs = (Obstacle)xGuides.get(k);
            addNodeAdjustment(obs, elementBounds, offset, px0, py0, px1, py1, minDistance, adjustments);
         }
         if (getExtraGuides().isEmpty()) {
            continue;
         }
         for (Iterator oIt = getExtraGuides().iterator(); oIt.hasNext();) {
            Obstacle obs = (Obstacle)oIt.next();
            addNodeAdjustment(obs, elementBounds, offset, px0, py0, px1, py1, minDistance, adjustments);
         }
      }
      if (fixedPosition) {
         for (Iterator it = nodes.iterator(); it.hasNext();) {
            Attachment a = (Attachment)it.next();
            Point p = a.getLocation();
            // An axis that is fixed keeps its coordinate, and only free axes follow the drag.
            double x = a.isFixedX() ? p.x : p.x + dx;
            double y = a.isFixedY() ? p.y : p.y + dy;
            for (int k = 0; k < yGuides.size(); k++) {
               Obstacle obs = (Obstacle)yGuides.get(k);
               addObstacleGuide(obs, offset, a.isFixedX(), a.isFixedY(), x, y, adjustments);
            }
            if (getExtraGuides().isEmpty()) {
               continue;
            }
            for (Iterator oIt = getExtraGuides().iterator(); oIt.hasNext();) {
               Obstacle obs = (Obstacle)oIt.next();
               addObstacleGuide(obs, offset, a.isFixedX(), a.isFixedY(), x, y, adjustments);
            }
         }
      }
      
      // Snaps only the axis with the smaller displacement, and only when that displacement is
      // under minDistance; with |dx| = 2, |dy| = 30 and minDistance 4, an x adjustment is added.
      if (showBottom) {
         if (Math.abs(dx) < Math.abs(dy)) {
            if (Math.abs(dx) < minDistance) {
               adjustments.add(new XSnapAdjustment(this, SNAP_SPACING, new XSnapTarget(this, offset)));
            }
         } else if (Math.abs(dy) < minDistance) {
            adjustments.add(new YSnapAdjustment(this, SNAP_SPACING, new YSnapTarget(this, offset)));
         }
      }

      res = snap(adjustments, offset);
      return res;
   }

   /**
    * The vert and horz arguments receive the point's fixed-x and fixed-y flags, so a point fixed
    * on an axis is never snapped on it. The point must lie within the guide's span, and the
    * threshold is a fixed 5 model units rather than minDistance. Example: guide at y = 100 and
    * point y = 97 give delta 3, and the target is the mouse y plus 3 with weight 0.1.
    */
   private void addObstacleGuide(Obstacle obs, Point mouseLocation, boolean vert, boolean horz, double nodeCenterX, double nodeCenterY, List adjustments) {
      if (obs.getOrientation() == 0) { // horizontal
         if (horz) {
            return;
         }
         if (obs.getMin() <= nodeCenterX && obs.getMax() >= nodeCenterX) {
            double delta = obs.getLocation().y - nodeCenterY;
            if (Math.abs(delta) < 5) {
               adjustments.add(Adjustment.create(.1, obs, false, mouseLocation.y + delta));
            }
         }
      } else {
         if (vert) {
            return;
         }
         if (obs.getMin() <= nodeCenterY && obs.getMax() >= nodeCenterY) {
            double delta = obs.getLocation().x - nodeCenterX;
            if (Math.abs(delta) < 5) {
               adjustments.add(Adjustment.create(.1, obs, true, mouseLocation.x + delta));
            }
         }
      }
   }

   /**
    * Type selects the edge that is compared: 4 is the left edge px0, 8 the right px1, 1 the top
    * py0, 2 the bottom py1, and 16 the center on the axis given by orientation. The node's extent
    * across the guide must strictly overlap the guide's span. Weight is (minDistance - |delta|)
    * times the guide weight, so closer guides count more: minDistance 6, guide x 100, px0 97 gives
    * delta 3, weight 3 × 0.9 = 2.7, and target mouse x plus 3.
    */
   private void addNodeAdjustment(Obstacle obs, Rectangle2D bounds, Point mouseLocation, double px0, double py0, double px1, double py1, double minDistance, List adjustments) {
      switch (obs.getType()) {
      case 4:
         if (py0 < obs.getMax() && py1 > obs.getMin()) {
            double delta = obs.getLocation().x - px0;
            double dd = Math.abs(delta);
            if (dd < minDistance) {
               double weight = minDistance - dd;
               HandleCreator element;
               if (obs instanceof ShapeObstacle) {
                  ShapeObstacle sobs = (ShapeObstacle)obs;
                  element = sobs.forBounds(bounds);
               } else {
                  element = obs;
               }
               adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, true, mouseLocation.x + delta, obs.getUserData()));
            }
         }
         break;
      case 8:
         if (py0 < obs.getMax() && py1 > obs.getMin()) {
            double delta = obs.getLocation().x - px1;
            double dd = Math.abs(delta);
            if (dd < minDistance) {
               double weight = minDistance - dd;
               HandleCreator element;
               if (obs instanceof ShapeObstacle) {
                  ShapeObstacle sobs = (ShapeObstacle)obs;
                  element = sobs.forBounds(bounds);
               } else {
                  element = obs;
               }
               adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, true, mouseLocation.x + delta, obs.getUserData()));
            }
         }
         break;
      case 1:
         if (px0 < obs.getMax() && px1 > obs.getMin()) {
            double delta = obs.getLocation().y - py0;
            double dd = Math.abs(delta);
            if (dd < minDistance) {
               double weight = minDistance - dd;
               HandleCreator element;
               if (obs instanceof ShapeObstacle) {
                  ShapeObstacle sobs = (ShapeObstacle)obs;
                  element = sobs.forBounds(bounds);
               } else {
                  element = obs;
               }
               adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, false, mouseLocation.y + delta, obs.getUserData()));
            }
         }
         break;
      case 2:
         if (px0 < obs.getMax() && px1 > obs.getMin()) {
            double delta = obs.getLocation().y - py1;
            double dd = Math.abs(delta);
            if (dd < minDistance) {
               double weight = minDistance - dd;
               HandleCreator element;
               if (obs instanceof ShapeObstacle) {
                  ShapeObstacle sobs = (ShapeObstacle)obs;
                  element = sobs.forBounds(bounds);
               } else {
                  element = obs;
               }
               adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, false, mouseLocation.y + delta, obs.getUserData()));
            }
         }
         break;
      case 16:
         if (obs.getOrientation() == 1) {
            if (py0 < obs.getMax() && py1 > obs.getMin()) {
               double delta = obs.getLocation().x - (px0 + px1) * .5;
               double dd = Math.abs(delta);
               if (dd < minDistance) {
                  double weight = minDistance - dd;
                  HandleCreator element;
                  if (obs instanceof ShapeObstacle) {
                     ShapeObstacle sobs = (ShapeObstacle)obs;
                     element = sobs.forBounds(bounds);
                  } else {
                     element = obs;
                  }
                  adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, true, mouseLocation.x + delta, obs.getUserData()));
               }
            }
         } else if (px0 < obs.getMax() && px1 > obs.getMin()) {
            double delta = obs.getLocation().y - (py0 + py1) * .5;
            double dd = Math.abs(delta);
            if (dd < minDistance) {
               double weight = minDistance - dd;
               HandleCreator element;
               if (obs instanceof ShapeObstacle) {
                  ShapeObstacle sobs = (ShapeObstacle)obs;
                  element = sobs.forBounds(bounds);
               } else {
                  element = obs;
               }
               adjustments.add(Adjustment.createWithData(weight * obs.getWeight(), element, false, mouseLocation.y + delta, obs.getUserData()));
            }
         }
         break;
      }
   }

   /**
    * Adjustment.NONE means the line found no match, so it is not added.
    */
   private void addLineAdjustment(GuideLine line, double dx, double dy, double minDistance, List adjustments, Obstacle obs) {
      Adjustment adj = line.computeAdjustment(obs, getOrigin(), dx, dy, minDistance);
      if (adj != Adjustment.NONE) {
         adjustments.add(adj);
      }
   }

   /**
    * The ceiling is the first event at or above the mouse position, and its predecessor, or the
    * last event when none is above, is the nearest one below; a missing neighbour counts as
    * infinitely far. The closer one within minDistance wins, and on a tie the upper one. Example:
    * events 90, 103, 103, mouse 100, range 5 pick 103 and add both entries at 103.
    */
   private void addNearestEvents(double minDistance, SweepTree events, double mouseLocation, List adjustments, boolean vert) {
      if (events.size() == 0) {
         return;
      }
      SweepNode ge = events.ceiling(new SweepEvent2(mouseLocation, null, null));
      SweepNode lge = ge != null ? ge.prev() : events.last();
      
      double gd = ge != null ? ((SweepEvent2)ge.getValue()).value : Double.POSITIVE_INFINITY;
      double ld = lge != null ? ((SweepEvent2)lge.getValue()).value : Double.POSITIVE_INFINITY;
      
      double gdd = gd - mouseLocation;
      double ldd = ld - mouseLocation;
      
      SweepEvent2 event;
      
      if (Math.abs(gdd) < minDistance) {
         if (Math.abs(ldd) < Math.abs(gdd)) {
            event = (SweepEvent2)lge.getValue();
         } else {
            event = (SweepEvent2)ge.getValue();
         }
      } else if (Math.abs(ldd) < minDistance) {
         event = (SweepEvent2)lge.getValue();
      } else {
         event = null;
      }

      if (event == null) {
         return;
      }
      
      // collect every event at the chosen position on both sides
      while (lge != null && ((SweepEvent2)lge.getValue()).value == event.value) {
         adjustments.add(((SweepEvent2)lge.getValue()).toAdjustment(vert));
         lge = lge.prev();
      }

      while (ge != null && ((SweepEvent2)ge.getValue()).value == event.value) {
         adjustments.add(((SweepEvent2)ge.getValue()).toAdjustment(vert));
         ge = ge.next();
      }
   }

   /**
    * Invisible nodes add no handles.
    */
   protected void addNodeGuides(Node2 node, Collection guides, Collection unsnappables) {
      NodeBounds bounds = getView().getGraphView().getNodeBounds(node);
      if (isNodeVisible(bounds)) {
         addNodeHandles(node, bounds, guides, unsnappables);
      }
   }

   /**
    * Package-level static reads of private settings for code that holds a SnapGuides instance.
    */
   static double guideMarginOf(SnapGuides guides) {
      return guides.guideMargin;
   }

   static boolean showSidesOf(SnapGuides guides) {
      return guides.showSides;
   }

   static boolean showGuidesOf(SnapGuides guides) {
      return guides.showGuides;
   }

}
