package app.table;

/** A node side in the sweep: at position, spanning start..end across; leading is the near side. */
public class Source implements SweepItem {
   final double position;
   final double start;
   final double end;
   final boolean leading;

   public Source(double position, double start, double end, boolean leading) {
      this.position = position;
      this.start = start;
      this.end = end;
      this.leading = leading;
   }

   public double sweepPosition() { return position; }

   public int sweepRank() { return 1; }
}
