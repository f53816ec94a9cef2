/*
 * Orders nodes by the integer stored at each node's graph index in a shared array, so a sort
 * follows the array values instead of node order.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import app.util.Arrays2;
import java.util.Comparator;

final class IndexComparator implements Comparator {
   final int[] indices;

   IndexComparator(int[] indices) {
      this.indices = indices;
   }

   public int compare(Object left, Object right) {
      // The array needs an entry for every index the compared nodes report; otherwise an
      // ArrayIndexOutOfBoundsException results.
      int leftIndex = this.indices[((Node2)left).getIndex()];
      int rightIndex = this.indices[((Node2)right).getIndex()];
      return Arrays2.compare(leftIndex, rightIndex);
   }
}
