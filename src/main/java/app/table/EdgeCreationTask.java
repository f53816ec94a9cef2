/*
 * Walks the neighbours of a start node and, for each one, queues a PendingEdge and a nested
 * EdgeCreationTask on the owning ExpansionRun's task list. Each nested task is advanced
 * immediately, so the walk recurses depth first. The loop halts whenever the run has pending
 * items, leaving the remaining neighbours for a later advance call.
 */
package app.table;

import app.graph.Node2;
import app.graph.NodeCursor;

final class EdgeCreationTask implements IteratorBase {

   private final Node2 start;
   private final NodeCursor edgeIterator;
   private final ExpansionRun owner;

   EdgeCreationTask(ExpansionRun owner, Node2 start) {
      this.owner = owner;
      this.start = start;
      edgeIterator = owner.graph.cursorFor(start);
   }

   public boolean advance() {
      boolean didWork = false;

      while (edgeIterator.valid() && owner.pending.isEmpty()) {
         Node2 node = edgeIterator.current();
         PendingEdge next = new PendingEdge(owner, start, node);
         owner.tasks.add(next);
         didWork = true;

         EdgeCreationTask nt = new EdgeCreationTask(owner, node);
         int ntStamp = owner.tasks.size();
         owner.tasks.add(nt);
         // Tasks that finish at once are taken off the queue again.
         if (nt.advance()) {
            owner.tasks.remove(ntStamp);
            if (owner.pending.isEmpty()) {
               if (next.advance()) {
                  owner.tasks.remove(owner.tasks.size() - 1);
                  didWork = false;
               }
            }
         }
         edgeIterator.advance();
      }

      // The task is done only when the cursor is exhausted and the last edge needed no further
      // work. Stopping because pending is non-empty leaves the cursor valid, so the method returns
      // false and the task stays queued.
      return !edgeIterator.valid() && !didWork;
   }
}
