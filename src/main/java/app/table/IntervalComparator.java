package app.table;

import java.util.Comparator;

/** Orders open guides by their key, greatest first. */
class IntervalComparator implements Comparator {
   private final SnapGuides owner;

   IntervalComparator(SnapGuides owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      return Double.compare(((GuideInterval) o2).key, ((GuideInterval) o1).key);
   }
}
