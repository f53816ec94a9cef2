package app.table;

/** Snaps the drag's y back to its origin. */
public class YSnapAdjustment extends Adjustment {
   public YSnapAdjustment(SnapGuides guides, double weight, YSnapTarget target) {
      super(weight, false, target.value);
   }
}
