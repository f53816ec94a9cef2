package app.table;

import app.graph.Node2;

/** Creates the copy of the edge from source to target in the expansion's target graph. */
final class PendingEdge implements IteratorBase {
   private final ExpansionRun owner;
   private final Node2 source;
   private final Node2 target;

   PendingEdge(ExpansionRun owner, Node2 source, Node2 target) {
      this.owner = owner;
      this.source = source;
      this.target = target;
   }

   public boolean advance() {
      owner.target.createEdge(owner.visit(source), owner.visit(target));
      return true;
   }
}
