package app.table;

import app.geom.Point;

/** A proposed drag position that the segment ends may shift or reject. */
class SegmentDrag {
   /** One coordinate of the position. */
   static final class Coordinate {
      private double value;

      Coordinate(double value) {
         this.value = value;
      }

      void adjust(double delta) { value += delta; }

      double value() { return value; }
   }

   final Coordinate x;
   final Coordinate y;
   private boolean valid = true;

   SegmentDrag(Point press, double x, double y) {
      this.x = new Coordinate(x);
      this.y = new Coordinate(y);
   }

   boolean isValid() { return valid; }

   void invalidate() { valid = false; }

   /**
    * Shifts the position by an end's offset across the segment: a horizontal segment
    * (orientation 0) by dy, a vertical one (1) by dx; an undetermined one rejects the drag.
    */
   void constrain(double dx, double dy, byte orientation) {
      if (orientation == 0) {
         y.adjust(dy);
      } else if (orientation == 1) {
         x.adjust(dx);
      } else {
         invalidate();
      }
   }
}
