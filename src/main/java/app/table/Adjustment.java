package app.table;

import app.geom.Point;

/**
 * A snap proposal for one axis (or both): move the dragged point's coordinate to a value. The
 * proposal with the greatest weight wins on each axis. The element is what is drawn while it
 * applies.
 */
public abstract class Adjustment {
   /** No proposal. */
   public static final Adjustment NONE = create(0, null, true, 0);

   final double weight;
   final HandleCreator element;
   /** True for the x axis. */
   final boolean xAxis;
   final double value;
   final Object data;

   Adjustment(double weight, HandleCreator element, boolean xAxis, double value, Object data) {
      this.weight = weight;
      this.element = element;
      this.xAxis = xAxis;
      this.value = value;
      this.data = data;
   }

   public static Adjustment create(double weight, HandleCreator element, boolean xAxis, double value) {
      return createWithData(weight, element, xAxis, value, null);
   }

   public static Adjustment createWithData(double weight, HandleCreator element, boolean xAxis, double value, Object data) {
      return new Adjustment(weight, element, xAxis, value, data) {};
   }

   /** Whether this proposal moves the given axis of p. */
   boolean applies(Point p, boolean x) {
      return x == xAxis;
   }

   /** The proposed coordinate on the given axis for the dragged point p. */
   double valueFor(Point p, boolean x) {
      return value;
   }
}
