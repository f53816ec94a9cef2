package app.table;

import app.geom.Point;

/** Keeps the y of the drag origin: the drag becomes purely horizontal. */
public class YSnapTarget {
   final double value;

   public YSnapTarget(SnapGuides guides, Point offset) {
      this.value = guides.getOrigin().y;
   }
}
