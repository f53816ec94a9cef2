/*
 * Swing component that paints a GraphModel and finds the items under a world point. The
 * constructor registers the view with the model and makes it the model's current viewer. Zoom and
 * view point are the only view state: setZoom and setViewPoint fire "Zoom" and "ViewPoint"
 * property changes, toWorldX/toWorldY undo the mapping, and paintComponent applies the same
 * mapping before the painter and the overlays draw. find walks every node, then every edge, in a
 * fixed order of kinds.
 */
package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.Iterator;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing view of a GraphModel. World coordinates map to the component by
 * view = (world - viewPoint) * zoom, where viewPoint is the world point shown at the upper left.
 */
public class GraphSource extends JComponent implements GraphViewer {
   private final GraphModel graph;
   private final GraphPainter painter = new GraphPainter();
   private final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   private double zoom = 1;
   private Point2D viewPoint = new Point2D.Double();

   public GraphSource() {
      this(new GraphModel());
   }

   public GraphSource(GraphModel graph) {
      this.graph = graph;
      graph.addViewer(this);
      graph.setCurrentViewer(this);
      setBackground(Color.WHITE);
   }

   /** The view containing the given object (the object itself if it is one), or null. */
   public static GraphSource coerce(Object value) {
      if (value instanceof GraphSource) {
         return (GraphSource) value;
      }
      // getAncestorOfClass returns the nearest enclosing GraphSource or null, and anything that is
      // not a Component gives null.
      return value instanceof Component ? (GraphSource) SwingUtilities.getAncestorOfClass(GraphSource.class, (Component) value) : null;
   }

   public GraphModel getGraph() { return graph; }

   public GraphModel getGraphView() { return graph; }

   public double getZoom() { return zoom; }

   public void setZoom(double zoom) {
      double old = this.zoom;
      this.zoom = zoom;
      firePropertyChange("Zoom", old, zoom);
   }

   /**
    * A copy is returned, so callers cannot move the view without the property change being fired.
    */
   public Point2D getViewPoint() { return new Point2D.Double(viewPoint.getX(), viewPoint.getY()); }

   public void setViewPoint(double x, double y) {
      Point2D old = viewPoint;
      // firePropertyChange sends nothing when old and new are equal, and Point2D compares by
      // coordinates, so setting the same point again fires no event.
      viewPoint = new Point2D.Double(x, y);
      firePropertyChange("ViewPoint", old, viewPoint);
   }

   /** The world point in the middle of the component. */
   public Point2D getCenter() {
      // Integer division: a width of 801 takes view x 400.
      return new Point2D.Double(toWorldX(getWidth() / 2), toWorldY(getHeight() / 2));
   }

   public Dimension getViewSize() { return getSize(); }

   /** The component whose property changes report zoom and view point changes. */
   public Component getEventSource() { return this; }

   /**
    * Inverse of the paint mapping: with zoom 2 and view point x 100, view x 50 gives world x 125.
    */
   public double toWorldX(int x) { return x / zoom + viewPoint.getX(); }

   public double toWorldY(int y) { return y / zoom + viewPoint.getY(); }

   /** Zooms so the graph's bounding box fills the component, and shows it from its corner. */
   public void fit(boolean animate) {
      Rectangle box = graph.getBoundingBox();
      // An empty box or an unsized component would give a zero or infinite zoom, so the view is
      // left unchanged.
      if (box.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
         return;
      }
      // The smaller ratio keeps both sides inside: an 800x400 view and a 200x200 box give min(4,
      // 2) = 2.
      setZoom(Math.min(getWidth() / box.getWidth(), getHeight() / box.getHeight()));
      setViewPoint(box.getX(), box.getY());
   }

   public void restoreView(double zoom, Point2D viewPoint, boolean animate) {
      setZoom(zoom);
      setViewPoint(viewPoint.getX(), viewPoint.getY());
   }

   public void refresh() { repaint(); }

   public void updateContent() { repaint(); }

   public void updateView() { repaint(); }

   public RenderingHints getRenderingHints() { return hints; }

   public boolean isAntialiased() {
      return RenderingHints.VALUE_ANTIALIAS_ON.equals(hints.get(RenderingHints.KEY_ANTIALIASING));
   }

   /**
    * The items at the world point, of the kinds in flags: node labels 0x10, nodes 1, edge labels
    * 0x20, bends 4, edge ends 0x40 (an EndpointFactory), edges 2. With firstOnly the search stops
    * at the first hit.
    */
   public HitCollection find(double x, double y, int flags, boolean firstOnly) {
      HitCollection hits = new HitCollection();
      // The radius shrinks in world units as zoom grows, so at zoom 2 it is half of HIT_DISTANCE.
      double r = EdgeInfo.HIT_DISTANCE / zoom;
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         NodeBounds b = graph.getNodeBounds(nc.node());
         // The flag test sits in the loop condition, so the loop runs no step when bit 0x10 is
         // clear.
         for (int i = 0; (flags & 0x10) != 0 && i < b.labelCount(); i++) {
            if (b.get(i).getBox().contains(x, y, true) && add(hits, b.get(i), firstOnly)) {
               return hits;
            }
         }
         // A node is tested after its labels, so its labels come before it in the hits.
         if ((flags & 1) != 0 && b.contains(x, y) && add(hits, nc.node(), firstOnly)) {
            return hits;
         }
      }
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
         EdgeInfo e = graph.getEdgeInfo(ec.edge());
         for (int i = 0; (flags & 0x20) != 0 && i < e.portCount(); i++) {
            if (e.portAt(i).getBox().contains(x, y, true) && add(hits, e.portAt(i), firstOnly)) {
               return hits;
            }
         }
         for (RouteIterator it = e.bends(); (flags & 4) != 0 && it.ok(); it.next()) {
            if (Point2D.distance(x, y, it.bend().getX(), it.bend().getY()) < r && add(hits, it.bend(), firstOnly)) {
               return hits;
            }
         }
         // The source end is tested first; with firstOnly a source hit returns at once, otherwise
         // both ends can be added.
         if ((flags & 0x40) != 0 && e.getSourcePoint().distance(x, y) < r && add(hits, EndpointFactory.forSource(e), firstOnly)
               || (flags & 0x40) != 0 && e.getTargetPoint().distance(x, y) < r && add(hits, EndpointFactory.forTarget(e), firstOnly)) {
            return hits;
         }
         if ((flags & 2) != 0 && e.hitTest(x, y) && add(hits, ec.edge(), firstOnly)) {
            return hits;
         }
      }
      return hits;
   }

   /**
    * Always records the item and returns firstOnly, which the caller reads as "stop searching
    * now".
    */
   private static boolean add(HitCollection hits, Object item, boolean firstOnly) {
      hits.add(item);
      return firstOnly;
   }

   protected void paintComponent(Graphics g) {
      // A copy is painted on, so the scale, translation and hints do not leak into the caller's
      // Graphics.
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setRenderingHints(hints);
      // Scale then translate sends world point w to (w - viewPoint) * zoom, the inverse of
      // toWorldX and toWorldY.
      g2.scale(zoom, zoom);
      g2.translate(-viewPoint.getX(), -viewPoint.getY());
      // Passes the current zoom to the painters as a rendering hint.
      g2.setRenderingHint(RenderHints.KEY_SCALE, Double.valueOf(zoom));
      painter.paint(g2, graph);
      // Overlays are drawn last, on top of the graph, in the same world coordinates.
      for (Iterator it = graph.overlays(); it.hasNext();) {
         ((Overlay) it.next()).paint(g2);
      }
      g2.dispose();
   }
}
