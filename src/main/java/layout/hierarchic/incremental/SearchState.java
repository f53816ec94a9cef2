/*
 * Mutable record of one node's search cost, visited flag and depth.
 */
package layout.hierarchic.incremental;

final class SearchState {
   LayoutNode node;
   double cost;
   boolean visited;
   int depth;

   private SearchState() {
   }

   SearchState(IndexComparator2 owner) {
      this();
   }
}
