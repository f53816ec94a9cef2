/*
 * One-shot task: its advance queues an ExpandingNodeIterator and an EdgeCreationTask rooted at the
 * run's start node, then reports itself finished.
 */
package app.table;

final class InitTask implements IteratorBase {

   private final ExpansionRun owner;

   private InitTask(ExpansionRun owner) {
      this.owner = owner;
   }

   public boolean advance() {
      owner.tasks.add(new ExpandingNodeIterator(owner));
      owner.tasks.add(new EdgeCreationTask(owner, ExpansionRun.startNodeOf(owner)));
      return true;
   }

   InitTask(ExpansionRun owner, InitTaskAccess accessToken) {
      this(owner);
   }
}
