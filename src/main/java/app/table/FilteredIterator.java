/*
 * Steps through a node's edges and hands them to an AddMarkerCommand, pausing as soon as that
 * command has pending work.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;

final class FilteredIterator implements IteratorBase {
   private final EdgeCursor iterator;
   private final AddMarkerCommand owner;

   FilteredIterator(AddMarkerCommand owner, Node2 node) {
      this.owner = owner;
      this.iterator = node.edges();
      this.iterator.rewind();
   }

   /**
    * Returns true only when every edge has been used. A false result means the owner's pending
    * queue is not empty and should be drained before the next call.
    */
   public boolean hasMore() {
      boolean debug = NodeBounds.debugFlag;

      // Feeds edges to the owner while nothing is pending.
      while(this.iterator.isValid()) {
         boolean empty = this.owner.pending.isEmpty();
         if (debug) {
            return !empty;
         }

         if (!empty) {
            break;
         }

         Edge edge = this.iterator.current();
         // An edge is handed on when its node's id is not yet set in the owner's seen set, or when
         // the edge is marked.
         if (!this.owner.seen.get(edge.getNode().getId()) || edge.isMarked()) {
            this.owner.addMarker(edge);
         }

         this.iterator.next();
      }

      return !this.iterator.isValid();
   }
}
