/*
 * Sorts keys by the Comparable descriptors they map to in a shared map, so any sort using it
 * follows descriptor order instead of key order.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import java.util.Map;

class DescriptorComparator implements Comparator {
   private final Map descriptorMap;
   private final SnapResult result;

   DescriptorComparator(SnapResult result, Map descriptorMap) {
      this.result = result;
      this.descriptorMap = descriptorMap;
   }

   public int compare(Object o1, Object o2) {
      // Each compared key needs a descriptor in the map; a missing first key throws a
      // NullPointerException.
      return ((Comparable)this.descriptorMap.get(o1)).compareTo(this.descriptorMap.get(o2));
   }
}
