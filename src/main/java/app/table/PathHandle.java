package app.table;

import app.geom.Point;

/** Segment end at a bend of the edited path. */
public class PathHandle extends Anchor2 {
   public PathHandle(Bend bend, Point location, byte moves) {
      super(bend, location, moves);
   }
}
