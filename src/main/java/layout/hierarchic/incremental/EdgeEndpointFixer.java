/*
 * Moves one end of an edge off the node held as target and onto the node held as source, using the
 * router's graph operations. The replacement node is added to those operations if it is absent and
 * takes over the old node's layer and index. Only then is the edge reconnected. The static apply
 * method runs this on a prepared instance.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import app.table.BitMixer;

class EdgeEndpointFixer {
   final Edge edge;
   final Node2 source;
   final Node2 target;
   private final EdgeRouter router;
   private static final long KEY = BitMixer.range(8007971000200545769L, -7291413613288988364L, (String)null).advance(265253669689583L);

   EdgeEndpointFixer(EdgeRouter router, Edge edge, Node2 source, Node2 target) {
      this.router = router;
      this.edge = edge;
      this.source = source;
      this.target = target;
   }

   private void fixEndpoints() {
      long mask = KEY ^ 0x20e73ba87014L;
      // The node stored as target must be one end of the edge; otherwise a RuntimeException naming
      // it is thrown before anything changes.
      if (this.edge.getSource() != this.target && this.edge.getTarget() != this.target) {
         throw new RuntimeException("Edge should contain endpoint " + this.target);
      }

      if (!this.router.ops.contains(this.source)) {
         this.router.ops.add(this.source);
      }

      // Layer and index are copied before reconnecting, so the replacement already occupies the
      // old endpoint's slot when the edge is attached to it.
      this.router.ops.setLayer(this.source, this.router.ops.getLayer(this.target));
      this.router.ops.setIndex(this.source, this.router.ops.getIndex(this.target));
      // If the edge starts at the old node, its source end is moved; otherwise its target end is.
      // For a self-loop on the old node only the source end moves.
      boolean targetIsSource = this.edge.getSource() == this.target;
      if (targetIsSource) {
         this.router.ops.reconnect(this.edge, this.source, this.edge.getTarget());
         if (!LayoutConfig.CHECKED) {
            return;
         }
      }

      this.router.ops.reconnect(this.edge, this.edge.getSource(), this.source);
   }

   static void apply(EdgeEndpointFixer fixer) {
      fixer.fixEndpoints();
   }
}
