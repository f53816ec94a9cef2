/*
 * Orders objects by the integer each is mapped to in the target-order map, smallest first.
 */
package layout.hierarchic.incremental;

import app.graph.BoolMap;
import app.util.Arrays2;
import java.util.Comparator;

class TargetOrderComparator implements Comparator {
   private final BoolMap targetOrder;
   private final LayerCompactor compactor;

   TargetOrderComparator(LayerCompactor compactor, BoolMap targetOrder) {
      this.compactor = compactor;
      this.targetOrder = targetOrder;
   }

   public int compare(Object a, Object b) {
      // Ranks come from getInt, so an object ranks by whatever value the map reports for it.
      int av = this.targetOrder.getInt(a);
      int bv = this.targetOrder.getInt(b);
      return Arrays2.compare(av, bv);
   }
}
