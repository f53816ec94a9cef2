package app.table;

/** The two ends of a dragged segment. */
public class SegmentPair {
   private final SegmentEnd first;
   private final SegmentEnd second;

   public SegmentPair(SegmentEnd first, SegmentEnd second) {
      this.first = first;
      this.second = second;
   }

   public SegmentEnd getFirst() { return first; }

   public SegmentEnd getSecond() { return second; }

   /** Moves both ends by (dx, dy) from where the drag started, each along its free axes. */
   public void translate(double dx, double dy) {
      first.translate(dx, dy);
      second.translate(dx, dy);
   }
}
