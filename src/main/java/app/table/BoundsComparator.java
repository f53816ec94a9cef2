/*
 * Orders NodeBounds values by passing their sort keys to Arrays2.compare; arguments of any other
 * type fail the cast with a ClassCastException.
 */
package app.table;

import java.util.Comparator;

import app.util.Arrays2;

class BoundsComparator implements Comparator {

   private final BoundsSorter owner;

   BoundsComparator(BoundsSorter owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      NodeBounds bounds1 = (NodeBounds) o1;
      NodeBounds bounds2 = (NodeBounds) o2;
      return Arrays2.compare(bounds1.sortKey(), bounds2.sortKey());
   }
}
