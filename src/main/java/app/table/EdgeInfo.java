package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.graph.ListEntry;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edge realizer: the bends and end ports of one edge in a GraphModel, the path built through them
 * (rebuilt lazily after a change), its labels, hit tests and painting. Subclasses decide how bends
 * are inserted and how the path is built.
 */
public abstract class EdgeInfo {
   /** Hit distance to the path, in world units. */
   static final double HIT_DISTANCE = 5;

   protected NodeList points = new NodeList();
   protected GeneralPath path = new GeneralPath();
   protected Rectangle2D.Float cachedBounds;
   private boolean dirty = true;
   Edge edge;
   GraphModel model;
   private final Endpoint sourcePort = new Endpoint(this);
   private final Endpoint targetPort = new Endpoint(this);
   private final List labels = new ArrayList();
   private Color lineColor = Color.BLACK;

   public EdgeInfo() {}

   /** Copies bends, port offsets, labels and colour of the source. */
   public EdgeInfo(EdgeInfo source) {
      for (RouteIterator it = source.bends(); it.ok(); it.next()) {
         points.insertAfter(new Bend(this, it.bend().getX(), it.bend().getY()), null);
      }
      sourcePort.dx = source.sourcePort.dx;
      sourcePort.dy = source.sourcePort.dy;
      targetPort.dx = source.targetPort.dx;
      targetPort.dy = source.targetPort.dy;
      for (int i = 0; i < source.portCount(); i++) {
         addLabel(new PortItem(source.portAt(i).getText(), source.portAt(i).getTip()));
      }
      lineColor = source.lineColor;
   }

   /** A new realizer of this kind with the state of the given one. */
   public abstract EdgeInfo createSibling(EdgeInfo source);

   public abstract Bend addPoint(double x, double y, Bend reference, int mode);

   public abstract Bend removePoint(Bend bend);

   /** Fills path from the source point to the target point; returns the path kind. */
   protected abstract byte buildPath(Point2D from, Point2D to);

   // ---- bends

   public RouteIterator bends() {
      Object[] a = new Object[points.size()];
      int i = 0;
      for (ListEntry c = points.firstEntry(); c != null; c = c.next()) {
         a[i++] = c.getValue();
      }
      return RouteIterator.of(a);
   }

   public RouteIterator routeIterator() { return bends(); }

   public Bend firstBend() { return (Bend) points.head(); }

   public Bend lastBend() { return (Bend) points.tail(); }

   public Bend getBend(int index) { return (Bend) points.get(index); }

   public int getBendCount() { return points.size(); }

   public int bendCount() { return getBendCount(); }

   public int pointCount() { return getBendCount(); }

   /** Bends that editing must keep; this realizer has none. */
   public int getFixedBendCount() { return 0; }

   int indexOf(Bend bend) {
      int i = 0;
      for (ListEntry c = points.firstEntry(); c != null; c = c.next(), i++) {
         if (c.getValue() == bend) {
            return i;
         }
      }
      return -1;
   }

   /** Adds a bend after the last one. */
   public Bend appendBend(double x, double y) { return addPoint(x, y, lastBend(), 0); }

   public Bend createEndPoint(double x, double y) { return appendBend(x, y); }

   public Bend addBend(double x, double y) { return appendBend(x, y); }

   /** Mode 0 inserts after the reference, any other mode before it. */
   public Bend insertBend(double x, double y, Bend reference, int mode) { return addPoint(x, y, reference, mode); }

   /** Removes the bend; null if it is not a bend of this edge. */
   public Bend removeBend(Bend bend) {
      return indexOf(bend) < 0 ? null : removePoint(bend);
   }

   public Bend portAt(double x, double y) { return createEndPoint(x, y); }

   /**
    * Number of the leg of source, bends, target that passes within the hit distance: 1 from the
    * source to the first bend, bendCount + 1 to the target; 0 for a miss.
    */
   public int segmentIndexAt(double x, double y) {
      Point2D last = getSourcePoint();
      int segment = 1;
      for (RouteIterator it = bends(); it.ok(); it.next(), segment++) {
         if (Line2D.ptSegDist(last.getX(), last.getY(), it.bend().getX(), it.bend().getY(), x, y) < HIT_DISTANCE) {
            return segment;
         }
         last = it.bend().getLocation();
      }
      Point2D t = getTargetPoint();
      return Line2D.ptSegDist(last.getX(), last.getY(), t.getX(), t.getY(), x, y) < HIT_DISTANCE ? segment : 0;
   }

   public int hitSegment(double x, double y) { return segmentIndexAt(x, y); }

   // ---- ends

   public Edge getEdge() { return edge; }

   public GraphModel getModel() { return model; }

   public NodeBounds getSourceNode() { return model.getNodeBounds(edge.source()); }

   public NodeBounds getTargetNode() { return model.getNodeBounds(edge.target()); }

   public NodeBounds getSourceBounds() { return getSourceNode(); }

   public NodeBounds getTargetBounds() { return getTargetNode(); }

   public Endpoint getSourcePort() { return sourcePort; }

   public Endpoint getTargetPort() { return targetPort; }

   public Endpoint getSourceEndpoint() { return sourcePort; }

   public Endpoint getTargetEndpoint() { return targetPort; }

   public Endpoint getSourceMargins() { return sourcePort; }

   public Endpoint getTargetMargins() { return targetPort; }

   public Point getSourcePoint() { return sourcePort.getLocation(); }

   public Point getTargetPoint() { return targetPort.getLocation(); }

   public void setSourcePoint(Point2D p) { sourcePort.setLocation(p.getX(), p.getY()); }

   public void setTargetPoint(Point2D p) { targetPort.setLocation(p.getX(), p.getY()); }

   /** The drawing style; see isSimple. */
   public EdgeInfo getStyle() { return this; }

   /** True for a self-loop, whose few-bend path is drawn as an elbow. */
   public boolean isSimple() { return edge != null && edge.isSelfLoop(); }

   /** True while the edge is selected: its bends then count for bounds and hit tests. */
   public boolean isExtended() { return model != null && edge != null && model.isEdgeSelected(edge); }

   // ---- path

   public void invalidate() { dirty = true; }

   public void notifyChanged() { invalidate(); }

   public boolean isDirty() { return dirty; }

   public void rebuild() {
      path.reset();
      buildPath(getSourcePoint(), getTargetPoint());
      dirty = false;
      cachedBounds = computeBounds(cachedBounds);
   }

   public GeneralPath getPath() {
      if (dirty) {
         rebuild();
      }
      return path;
   }

   /** Bounds of the path and the end points, written into bounds if it is not null. */
   Rectangle2D.Float computeBounds(Rectangle2D.Float bounds) {
      Rectangle2D r = path.getBounds2D();
      r.add(getSourcePoint());
      r.add(getTargetPoint());
      if (bounds == null) {
         bounds = new Rectangle2D.Float();
      }
      bounds.setRect(r);
      return bounds;
   }

   public void expandBounds(Rectangle2D bounds) {
      bounds.add(getPath().getBounds2D());
   }

   /** True when a piece of the path crosses or lies in the rectangle. */
   public boolean touches(Rectangle2D rect) {
      PathIterator it = getPath().getPathIterator(null, 1);
      double[] c = new double[6];
      double lx = 0;
      double ly = 0;
      for (; !it.isDone(); it.next()) {
         if (it.currentSegment(c) != PathIterator.SEG_MOVETO && rect.intersectsLine(lx, ly, c[0], c[1])) {
            return true;
         }
         lx = c[0];
         ly = c[1];
      }
      return false;
   }

   /** True when the point lies within the hit distance of the path. */
   public boolean hitTest(double x, double y) {
      return distanceTo(x, y) < HIT_DISTANCE;
   }

   private double distanceTo(double x, double y) {
      PathIterator it = getPath().getPathIterator(null, 1);
      double[] c = new double[6];
      double lx = 0;
      double ly = 0;
      double best = Double.MAX_VALUE;
      for (; !it.isDone(); it.next()) {
         if (it.currentSegment(c) != PathIterator.SEG_MOVETO) {
            best = Math.min(best, Line2D.ptSegDist(lx, ly, c[0], c[1], x, y));
         }
         lx = c[0];
         ly = c[1];
      }
      return best;
   }

   // ---- painting

   public void paint(Graphics2D g) {
      if (dirty) {
         rebuild();
      }
      paintShape(g);
      for (int i = 0; i < portCount(); i++) {
         PortItem label = portAt(i);
         app.geom.Bounds b = label.getBounds();
         g.drawString(label.getText(), (float) b.x + 2, (float) (b.y + b.height - 4));
      }
   }

   protected void paintShape(Graphics2D g) {
      drawBody(g);
      paintDecorations(g);
   }

   protected void drawBody(Graphics2D g) {
      g.setColor(lineColor);
      g.draw(path);
   }

   /** Marks the bends of a selected edge. */
   protected void paintDecorations(Graphics2D g) {
      if (isExtended()) {
         for (RouteIterator it = bends(); it.ok(); it.next()) {
            g.fill(new Rectangle2D.Double(it.bend().getX() - 2, it.bend().getY() - 2, 5, 5));
         }
      }
   }

   // ---- labels

   public void addLabel(PortItem label) {
      labels.add(label);
      label.owner = this;
   }

   public int portCount() { return labels.size(); }

   public PortItem portAt(int index) { return (PortItem) labels.get(index); }

   public int size() { return portCount(); }

   public PortItem get(int index) { return portAt(index); }

   // ---- state

   /** Version 0: port offsets, then the bends. */
   public void writeState(ObjectOutputStream out) throws IOException {
      out.writeByte(0);
      out.writeDouble(sourcePort.dx);
      out.writeDouble(sourcePort.dy);
      out.writeDouble(targetPort.dx);
      out.writeDouble(targetPort.dy);
      out.writeInt(getBendCount());
      for (RouteIterator it = bends(); it.ok(); it.next()) {
         out.writeDouble(it.bend().getX());
         out.writeDouble(it.bend().getY());
      }
   }

   public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
      if (in.readByte() != 0) {
         throw new app.io.VersionMismatchException();
      }
      sourcePort.dx = in.readDouble();
      sourcePort.dy = in.readDouble();
      targetPort.dx = in.readDouble();
      targetPort.dy = in.readDouble();
      points.clear();
      for (int n = in.readInt(); n > 0; n--) {
         points.insertAfter(new Bend(this, in.readDouble(), in.readDouble()), null);
      }
      invalidate();
   }
}
