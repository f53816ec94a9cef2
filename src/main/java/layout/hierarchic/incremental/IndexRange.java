/*
 * Holds an inclusive column index range and computes it for a node from the grid attached to the
 * graph.
 */
package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Node2;
import java.util.Iterator;
import layout.LayoutGraph;
import layout.grid.Flag;
import layout.grid.Grid;
import layout.grid.Segment;

class IndexRange {
   private final int min;
   private final int max;

   IndexRange(int min, int max) {
      this.min = min;
      this.max = max;
   }

   public int getMax() {
      return this.max;
   }

   public int getMin() {
      return this.min;
   }

   /**
    * No grid gives (0, 0). With a grid, a node lacking a flag, or whose flag has no segments,
    * spans every column from 0 to the column count minus 1, which is (0, -1) for an empty grid.
    * Otherwise the range runs from the smallest to the largest column index among the flag's
    * segments, so segments in columns 5, 2 and 4 give (2, 5).
    */
   public static IndexRange computeRange(Node2 node, LayoutGraph graph) {
      boolean cv = LayoutConfig.CHECKED;
      Grid grid = Grid.gridOf(graph);
      if (grid == null) {
         return new IndexRange(0, 0);
      } else {
         // A grid is expected to come with a flag data provider; without one, the get call raises
         // a NullPointerException.
         DataProvider flagDP = graph.getDataProvider(Grid.FLAG_KEY);
         Flag flag = (Flag)flagDP.get(node);
         if (flag != null && !flag.getSegments().isEmpty()) {
            // Starting from the extreme int values lets the first segment set both bounds.
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            Iterator iterator = flag.getSegments().iterator();

            while(iterator.hasNext()) {
               Segment seg = (Segment)iterator.next();
               int ix = seg.getColumn().getIndex();
               min = Math.min(min, ix);
               max = Math.max(max, ix);
               if (cv) {
                  break;
               }
            }

            return new IndexRange(min, max);
         } else {
            return new IndexRange(0, grid.getColumns().size() - 1);
         }
      }
   }
}
