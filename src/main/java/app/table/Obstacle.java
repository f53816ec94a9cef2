package app.table;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Snap line: orientation 0 is a horizontal line at point.y, 1 a vertical one at point.x; it
 * reaches from min to max along its direction. The type says which side of a dragged node it
 * aligns (1 top, 2 bottom, 4 left, 8 right, 16 centre); the weight ranks it against other snaps.
 */
public class Obstacle implements HandleCreator {
   private final byte orientation;
   private final byte type;
   private final Point point;
   private double min;
   private double max;
   private final Object userData;
   private final double weight;

   public Obstacle(byte orientation, byte type, Point point, double min, double max, Object userData, double weight) {
      this.orientation = orientation;
      this.type = type;
      this.point = point;
      this.min = min;
      this.max = max;
      this.userData = userData;
      this.weight = weight;
   }

   /** A line without limits. */
   public Obstacle(byte orientation, byte type, Point point, Object userData, double weight) {
      this(orientation, type, point, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, userData, weight);
   }

   public byte getOrientation() { return orientation; }

   public byte getOrder() { return orientation; }

   public byte getType() { return type; }

   public byte getDirection() { return type; }

   public Point getLocation() { return point; }

   public Point getPoint() { return point; }

   public double getMin() { return min; }

   public double getMax() { return max; }

   public void setMin(double min) { this.min = min; }

   public void setMax(double max) { this.max = max; }

   public double getWeight() { return weight; }

   public Object getUserData() { return userData; }

   /** The line over its range; an unlimited range is cut to 100 on each side of the point. */
   private Line2D line() {
      double lo = Double.isInfinite(min) ? (orientation == 0 ? point.x : point.y) - 100 : min;
      double hi = Double.isInfinite(max) ? (orientation == 0 ? point.x : point.y) + 100 : max;
      return orientation == 0 ? new Line2D.Double(lo, point.y, hi, point.y) : new Line2D.Double(point.x, lo, point.x, hi);
   }

   public void paint(Graphics2D g) {
      Rectangle2D clip = g.getClipBounds();
      paintHandle(g, clip != null ? clip : line().getBounds2D());
   }

   protected void paintHandle(Graphics2D g, Rectangle2D viewRect) {
      g.draw(line());
      paintEndpoint(g, point.x, point.y);
   }

   protected void paintEndpoint(Graphics2D g, double x, double y) {
      g.fill(new Ellipse2D.Double(x - 2, y - 2, 4, 4));
   }
}
