package app.table;

import app.graph.Graph;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Node realizer: the frame (x, y, width, height) of one node in a GraphModel, its labels, and how
 * it is painted. A GraphModel binds one realizer to each of its nodes.
 */
public abstract class NodeBounds {
   /** Control flags read statically by callers; false unless a caller sets them. */
   public static boolean debugFlag;
   public static boolean flag;

   protected double x;
   protected double y;
   protected double width = 30;
   protected double height = 30;
   Node2 node;
   GraphModel model;
   private final List labels = new ArrayList();
   private boolean editing;

   protected NodeBounds() {}

   /** Copies the frame and the labels of the source. */
   protected NodeBounds(NodeBounds source) {
      setFrame(source.x, source.y, source.width, source.height);
      for (int i = 0; i < source.labelCount(); i++) {
         addLabel((LabelItem) source.get(i).clone());
      }
   }

   /** Returns a new realizer of this kind with the state of the given one. */
   public abstract NodeBounds copy(NodeBounds source);

   public NodeBounds copy() {
      return copy(this);
   }

   public double getX() { return x; }

   public double getY() { return y; }

   public double getWidth() { return width; }

   public double getHeight() { return height; }

   public double getCenterX() { return getX() + getWidth() / 2; }

   public double getCenterY() { return getY() + getHeight() / 2; }

   public double getMaxX() { return getX() + getWidth(); }

   public void setFrame(double x, double y, double width, double height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public void setFrame(Rectangle2D r) {
      setFrame(r.getX(), r.getY(), r.getWidth(), r.getHeight());
   }

   /** Moves the frame to the given upper left corner. */
   public void setFrame(double x, double y) {
      setFrame(x, y, width, height);
   }

   /** Returns whether the frame changed. */
   public boolean setFrameBounds(double x, double y, double w, double h) {
      boolean changed = x != this.x || y != this.y || w != width || h != height;
      setFrame(x, y, w, h);
      return changed;
   }

   public void setBounds(double x, double y, double w, double h) {
      setFrame(x, y, w, h);
   }

   public void setSize(double w, double h) {
      setFrame(x, y, w, h);
   }

   public void setCenter(double cx, double cy) {
      setFrame(cx - width / 2, cy - height / 2, width, height);
   }

   public Rectangle2D.Double getBounds() {
      return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
   }

   public boolean contains(double px, double py) {
      return px >= getX() && py >= getY() && px <= getX() + getWidth() && py <= getY() + getHeight();
   }

   /** Adds the frame and the label boxes to r. */
   public void unionInto(Rectangle2D r) {
      if (r.getWidth() < 0 || r.getHeight() < 0) {
         r.setFrame(getX(), getY(), getWidth(), getHeight());
      } else {
         r.add(new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight()));
      }
      for (int i = 0; i < labelCount(); i++) {
         app.geom.Bounds b = get(i).getBox().getBounds();
         r.add(new Rectangle2D.Double(b.x, b.y, b.width, b.height));
      }
   }

   /** The automatic bounds of a group realizer; none for other realizers. */
   public app.graphtree.BoundsHandler getCycleGuard() {
      return null;
   }

   /** Same as unionInto. */
   public void fillBounds(Rectangle2D r) {
      unionInto(r);
   }

   /**
    * Where the segment from an inner point (ix, iy) to an outer point (ox, oy) crosses the frame,
    * stored in result; false when the points are not inside and outside.
    */
   public boolean intersectsPoint(double ix, double iy, double ox, double oy, java.awt.geom.Point2D result) {
      if (!contains(ix, iy) || contains(ox, oy)) {
         return false;
      }
      double dx = ox - ix;
      double dy = oy - iy;
      double t = 1;
      if (dx != 0) {
         t = Math.min(t, ((dx > 0 ? getX() + getWidth() : getX()) - ix) / dx);
      }
      if (dy != 0) {
         t = Math.min(t, ((dy > 0 ? getY() + getHeight() : getY()) - iy) / dy);
      }
      result.setLocation(ix + t * dx, iy + t * dy);
      return true;
   }

   /** The crossing with the bounding box, which is the frame. */
   public boolean containsPoint(double ix, double iy, double ox, double oy, java.awt.geom.Point2D result) {
      return intersectsPoint(ix, iy, ox, oy, result);
   }

   /** Same as unionInto for an int rectangle; a negative width or height counts as empty. */
   public void fillBounds(Rectangle r) {
      Rectangle2D.Double d = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
      unionInto(d);
      r.setBounds(d.getBounds());
   }

   public Node2 getNode() { return node; }

   public GraphModel getModel() { return model; }

   /** The graph of the node, null while unbound. */
   protected Graph getGraph() {
      return node == null ? null : node.getGraph();
   }

   /** The first label, created on first use. */
   public LabelItem getLabel() {
      if (labels.isEmpty()) {
         addLabel(new LabelItem());
      }
      return (LabelItem) labels.get(0);
   }

   public LabelItem getNodeLabel() { return getLabel(); }

   public LabelItem get(int index) { return (LabelItem) labels.get(index); }

   public int labelCount() { return labels.size(); }

   public int size() { return labelCount(); }

   public int getChildCount() { return labelCount(); }

   public void addLabel(LabelItem label) {
      labels.add(label);
      label.attach(this);
      labelChanged(label);
   }

   /** Hook: a label was added or changed. */
   protected void labelChanged(LabelItem label) {}

   public boolean isSelected() {
      return model != null && node != null && model.isSelected(node);
   }

   public boolean isEditing() { return editing; }

   public void setEditing(boolean editing) { this.editing = editing; }

   /** Paints the node and then its labels. */
   public void paint(Graphics2D g) {
      paintNode(g);
      for (int i = 0; i < labelCount(); i++) {
         paintLabel(g, get(i));
      }
   }

   /** Painting for output: the same as paint. */
   public void print(Graphics2D g) {
      paint(g);
   }

   public void paintNode(Graphics2D g) {
      paintBackground(g);
   }

   protected abstract void paintBackground(Graphics2D g);

   protected void paintLabel(Graphics2D g, LabelItem label) {
      label.paint(g);
   }

   /** Painting order key: the node's index, or -1 while unbound. */
   public int sortKey() {
      return node == null ? -1 : node.index();
   }

   /** The provider of minimum and maximum sizes: this realizer if it is one, else none. */
   public EndpointProvider getEndpointProvider() {
      return this instanceof EndpointProvider ? (EndpointProvider) this : null;
   }

   public void writeState(ObjectOutputStream out) throws IOException {
      out.writeByte(0);
      out.writeDouble(x);
      out.writeDouble(y);
      out.writeDouble(width);
      out.writeDouble(height);
      out.writeInt(labelCount());
      for (int i = 0; i < labelCount(); i++) {
         out.writeUTF(get(i).getText());
      }
   }

   public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
      if (in.readByte() != 0) {
         throw new app.io.VersionMismatchException();
      }
      setFrame(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
      labels.clear();
      for (int i = in.readInt(); i > 0; i--) {
         LabelItem label = new LabelItem();
         label.setText(in.readUTF());
         addLabel(label);
      }
   }
}
