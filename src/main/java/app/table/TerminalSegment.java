package app.table;

import app.geom.Point;

/** Segment end at an end port of the path. */
public abstract class TerminalSegment extends FixedAnchor {
   TerminalSegment(Endpoint endpoint, Point location, byte moves) {
      super(endpoint, location, moves);
   }
}
