package app.table;

/**
 * Item of the sweep that clips guides at node sides: ordered by sweep position; at equal
 * positions guide openings come first, then node sides, then guide closings.
 */
public interface SweepItem extends Comparable {
   double sweepPosition();

   int sweepRank();

   default int compareTo(Object o) {
      SweepItem other = (SweepItem) o;
      int c = Double.compare(sweepPosition(), other.sweepPosition());
      return c != 0 ? c : Integer.compare(sweepRank(), other.sweepRank());
   }
}
