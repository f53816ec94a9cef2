/*
 * Steps through the initial nodes of an expansion run. Each node is visited, and each expandable
 * node starts an edge-creation task; stepping stops when the run has pending work or the nodes run
 * out.
 */
package app.table;

import java.util.Iterator;

final class ExpandingNodeIterator implements IteratorBase {
   private final Iterator iterator;
   private final ExpansionRun expansion;

   ExpandingNodeIterator(ExpansionRun expansion) {
      this.expansion = expansion;
      this.iterator = expansion.graph.nodes(ExpansionRun.initial(expansion));
   }

   public boolean advance() {
      boolean flag = NodeBounds.flag;
      boolean taskRunning = false;
      boolean blocked;

      // Visits nodes while nothing is pending; an expandable node starts a task that may stay unfinished.
      while (true) {
         if (this.iterator.hasNext()) {
            // Here the variable holds whether pending is empty; at the end it is reused to hold
            // whether nodes remain.
            blocked = this.expansion.pending.isEmpty();
            if (flag) {
               break;
            }

            if (blocked) {
               app.graph.Node2 node = (app.graph.Node2)this.iterator.next();
               this.expansion.current.set(node.getGraph());
               this.expansion.visit(node);
               if (!this.expansion.graph.isExpandable(node)) {
                  continue;
               }

               EdgeCreationTask task = new EdgeCreationTask(this.expansion, node);
               int index = this.expansion.tasks.size();
               this.expansion.tasks.add(task);
               taskRunning = true;
               // An unfinished task stays in tasks and the loop moves on; a finished one is
               // removed at the index it was added at, which assumes no earlier entry was removed
               // meanwhile.
               if (!task.advance()) {
                  continue;
               }

               this.expansion.tasks.remove(index);
               taskRunning = false;
               if (!flag) {
                  continue;
               }
            }
         }

         blocked = this.iterator.hasNext();
         break;
      }

      // True only when the nodes are exhausted and the latest started task finished; pending work
      // with nodes still left gives false.
      return !blocked && !taskRunning;
   }
}
