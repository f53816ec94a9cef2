package app.table;

import app.geom.Point;

/**
 * A snap proposal for one axis (or both): move the dragged point's coordinate to a value. The
 * proposal with the greatest weight wins on each axis. The drawable is what is shown while the
 * proposal applies; the user data names the element and axis it belongs to.
 */
public abstract class Adjustment {
   /** No proposal. */
   public static final Adjustment NONE = create(0, null, true, 0);

   final double weight;
   /** True for the x axis. */
   final boolean xAxis;
   final double value;
   final HandleCreator drawable;
   final Object data;

   Adjustment(double weight, boolean xAxis, double value) {
      this(weight, null, xAxis, value, null);
   }

   Adjustment(double weight, HandleCreator drawable, boolean xAxis, double value, Object data) {
      this.weight = weight;
      this.drawable = drawable;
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
