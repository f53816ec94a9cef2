/*
 * Group node tied to a single edge that takes its layout result and reversed state from another
 * group node when it is created.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;

class EdgeNodeEntry extends AbstractGroupNode {
   private final Edge edge;

   EdgeNodeEntry(Edge edge, GroupNode ei) {
      super(ei.getLayoutResult());
      this.edge = edge;
      this.reverse(ei.isReversed());
   }

   public Edge getEdge() {
      return this.edge;
   }
}
