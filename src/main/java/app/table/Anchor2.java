/*
 * An attachment bound to one bend: moving it relocates that bend, which invalidates the owning
 * edge's path.
 */
package app.table;

import app.geom.Point;

/** Attachment at a bend. */
public class Anchor2 extends SegmentEnd {
   private final Bend bend;

   public Anchor2(Bend bend, Point location, byte moves) {
      super(location, moves);
      this.bend = bend;
   }

   public Bend getBend() { return bend; }

   void moveTo(double x, double y) {
      bend.setLocation(x, y);
   }
}
