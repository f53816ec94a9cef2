package app.table;

import app.graph.Edge;
import app.graph.Node2;

/** Records each copy GraphCopier makes in the remapper, so originals and copies map both ways. */
class RemapCallback implements app.util.CopyCallback {
   private final RouteRemapper remapper;

   RemapCallback(RouteRemapper remapper) {
      this.remapper = remapper;
   }

   public void nodeCopied(Node2 original, Node2 copy) {
      remapper.linkNodes(copy, original);
   }

   public void edgeCopied(Edge original, Edge copy) {
      remapper.linkEdges(original, copy);
   }
}
