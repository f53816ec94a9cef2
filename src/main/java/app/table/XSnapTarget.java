package app.table;

import app.geom.Point;

/** Keeps the x of the drag origin: the drag becomes purely vertical. */
public class XSnapTarget {
   final double value;

   public XSnapTarget(SnapGuides guides, Point offset) {
      this.value = guides.getOrigin().x;
   }
}
