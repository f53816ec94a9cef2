package app.table;

import app.geom.Point;
import app.graph.Edge;

/** A bend of an edge realizer, in world coordinates. */
public class Bend {
   double x;
   double y;
   private final EdgeInfo owner;
   private boolean selected;

   public Bend(EdgeInfo owner, double x, double y) {
      this.owner = owner;
      this.x = x;
      this.y = y;
   }

   public double getX() { return x; }

   public double getY() { return y; }

   public Point getLocation() { return new Point(x, y); }

   public Point getPoint() { return getLocation(); }

   /** Moves the bend; the edge's path is rebuilt on next use. */
   public void setLocation(double x, double y) {
      this.x = x;
      this.y = y;
      owner.invalidate();
   }

   public Edge getEdge() { return owner.getEdge(); }

   public boolean isSelected() { return selected; }

   public void setSelected(boolean selected) { this.selected = selected; }

   /** True when the route turns here, i.e. the neighbouring points are not collinear with it. */
   public boolean isCorner() {
      int i = owner.indexOf(this);
      if (i < 0) {
         return false;
      }
      java.awt.geom.Point2D p = i == 0 ? owner.getSourcePoint() : owner.getBend(i - 1).getLocation();
      java.awt.geom.Point2D n = i == owner.getBendCount() - 1 ? owner.getTargetPoint() : owner.getBend(i + 1).getLocation();
      return (x - p.getX()) * (n.getY() - y) - (y - p.getY()) * (n.getX() - x) != 0;
   }
}
