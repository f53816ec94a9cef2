package app.table;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.NodeCursor;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Snapping context of a drag in a view: the drag origin, the snap range (5 screen pixels), extra
 * guides, lasting adjustments and handles. snap picks, per axis, the proposal with the greatest
 * weight and shows the guides of the proposals it applies over the view's graph until the next
 * snap or clearGuides.
 */
public abstract class GuideLayerBase {
   private GraphSource view;
   private Point origin = Point.ORIGIN;
   private final double snapRange = 5;
   private final List extraGuides = new ArrayList();
   private final List adjustments = new ArrayList();
   private final List handles = new ArrayList();
   private final List shownGuides = new ArrayList();
   /** The axes the dragged points of initDrag move along: bit 1 x, bit 2 y. */
   private int moves;

   protected GuideLayerBase(GraphSource view) {
      this.view = view;
   }

   public GraphSource getView() { return view; }

   public Point getOrigin() { return origin; }

   public void setOrigin(Point origin) { this.origin = origin; }

   /** Snap range in screen pixels. */
   public double getSnapRange() { return snapRange; }

   /** Obstacles tested in addition to the collected guides. */
   public Collection getExtraGuides() { return extraGuides; }

   /** Adds a proposal that takes part in every snap until the state is cleared. */
   public void addAdjustment(Adjustment adjustment) { adjustments.add(adjustment); }

   /** Adds every node of the view's graph that is not selected. */
   protected void collectOtherNodes(Collection selected, Set out) {
      for (NodeCursor nc = view.getGraphView().nodes(); nc.ok(); nc.next()) {
         if (!selected.contains(nc.node())) {
            out.add(nc.node());
         }
      }
   }

   private Rectangle2D worldRect() {
      Rectangle r = view.getVisibleRect();
      return new Rectangle2D.Double(view.toWorldX(r.x), view.toWorldY(r.y), r.width / view.getZoom(), r.height / view.getZoom());
   }

   /** True when the node's frame meets the visible part of the view. */
   protected boolean isNodeVisible(NodeBounds bounds) {
      return worldRect().intersects(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
   }

   protected boolean isSegmentVisible(EdgeInfo edge, Point a, Point b) {
      return new Line2D.Double(a, b).intersects(worldRect());
   }

   public abstract Point snapPoint(Point p);

   public abstract void attach(Point origin, Collection selectedNodes, Collection bendAnchors, Collection portAnchors, DataProvider boundsByNode);

   public abstract GuideLine addLineBetween(Attachment a, Attachment b);

   public Point snap(Point p) {
      return snapPoint(p);
   }

   /** p moved, on each axis, to the value of the heaviest proposal for that axis. */
   public Point snap(List proposals, Point p) {
      List all = new ArrayList(proposals);
      all.addAll(adjustments);
      for (Iterator it = handles.iterator(); it.hasNext();) {
         all.add(((SegmentHandle) it.next()).adjust(origin, p));
      }
      Adjustment bestX = best(all, p, true);
      Adjustment bestY = best(all, p, false);
      clearGuides();
      showGuides(all, p, bestX, true);
      showGuides(all, p, bestY, false);
      return new Point(bestX == null ? p.x : bestX.valueFor(p, true), bestY == null ? p.y : bestY.valueFor(p, false));
   }

   private static Adjustment best(List all, Point p, boolean x) {
      Adjustment best = null;
      for (Iterator it = all.iterator(); it.hasNext();) {
         Adjustment a = (Adjustment) it.next();
         if (a != Adjustment.NONE && a.applies(p, x) && (best == null || a.weight > best.weight)) {
            best = a;
         }
      }
      return best;
   }

   /**
    * Shows the winner's drawable and those of the other proposals that put the axis where it does,
    * one per user data, so that a guide of one element proposed several times is drawn once.
    */
   private void showGuides(List all, Point p, Adjustment best, boolean x) {
      if (best == null) {
         return;
      }
      List candidates = new ArrayList(all);
      candidates.add(0, best);
      Set keys = new HashSet();
      for (Iterator it = candidates.iterator(); it.hasNext();) {
         Adjustment a = (Adjustment) it.next();
         if (a.drawable != null && a.applies(p, x) && a.valueFor(p, x) == best.valueFor(p, x) && keys.add(a.data != null ? a.data : a)) {
            Overlay guide = a.drawable::paint;
            shownGuides.add(guide);
            view.getGraphView().addOverlay(guide);
         }
      }
      view.repaint();
   }

   /** Starts a new drag state. */
   public void initialize() {
      clearGuides();
      adjustments.clear();
      handles.clear();
   }

   public void initialize(GraphSource view) {
      this.view = view;
      initialize();
   }

   public void initDrag(Point origin, Set selectedNodes, Set bendAnchors, Set portAnchors, DataProvider boundsByNode) {
      List anchors = new ArrayList(bendAnchors);
      anchors.addAll(portAnchors);
      moves = 0;
      for (Iterator it = anchors.iterator(); it.hasNext();) {
         moves |= ((Attachment) it.next()).moves;
      }
      attach(origin, selectedNodes, bendAnchors, portAnchors, boundsByNode);
   }

   /** The dragged segment becomes a guide line. */
   public void addSegmentPair(SegmentPair pair) {
      addLineBetween(pair.getFirst(), pair.getSecond());
   }

   public void addHandle(SegmentHandle handle) { handles.add(handle); }

   int getMoves() { return moves; }

   /** Removes the guides the last snap showed. */
   public void clearGuides() {
      for (Iterator it = shownGuides.iterator(); it.hasNext();) {
         view.getGraphView().removeOverlay((Overlay) it.next());
      }
      if (!shownGuides.isEmpty()) {
         shownGuides.clear();
         view.repaint();
      }
   }

   public void clearState() { dispose(); }

   public void dispose() { initialize(); }
}
