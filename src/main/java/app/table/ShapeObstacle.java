package app.table;

import java.awt.geom.Rectangle2D;

/** A snap line that makes its drawable for the bounds of the thing that snapped to it. */
public interface ShapeObstacle {
   HandleCreator createHandle(Rectangle2D bounds);

   default HandleCreator forBounds(Rectangle2D bounds) {
      return createHandle(bounds);
   }
}
