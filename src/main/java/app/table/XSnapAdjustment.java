package app.table;

/** Snaps the drag's x back to its origin. */
public class XSnapAdjustment extends Adjustment {
   public XSnapAdjustment(SnapGuides guides, double weight, XSnapTarget target) {
      super(weight, true, target.value);
   }
}
