package app.table;

/**
 * Snap event of a sweep: dragging to value puts the moving attachment b on the coordinate of the
 * fixed attachment a. Events are ordered by value.
 */
public class SweepEvent2 implements Comparable, app.util.SweepItem {
   public final double value;
   private final Attachment a;
   private final Attachment b;

   public SweepEvent2(double value, Attachment a, Attachment b) {
      this.value = value;
      this.a = a;
      this.b = b;
   }

   public static Attachment from(SweepEvent2 event) { return event.a; }

   public static Attachment to(SweepEvent2 event) { return event.b; }

   public int compareTo(Object o) {
      return Double.compare(value, ((SweepEvent2) o).value);
   }

   /** A proposal to drag to value on the x axis (vert) or the y axis; drawn as the line b-a. */
   public Adjustment toAdjustment(boolean vert) {
      double dx = vert ? a.getLocation().x - b.getLocation().x : 0;
      double dy = vert ? 0 : a.getLocation().y - b.getLocation().y;
      return Adjustment.create(1, new EdgeLinePainter(new ProgressWrapper(this), dx, dy), vert, value);
   }
}
