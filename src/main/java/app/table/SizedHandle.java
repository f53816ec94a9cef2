package app.table;

import app.geom.Point;

/** Snap line at a distance (offset) from a node side or segment. */
public class SizedHandle extends Obstacle {
   public SizedHandle(byte orientation, byte type, Point point, double min, double max, Object userData, double weight, double offset) {
      super(orientation, type, point, min, max, userData, weight);
   }
}
