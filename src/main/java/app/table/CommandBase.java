package app.table;

import app.graph.Node2;
import app.graphtree.HierarchyManager;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Command over the graph of a hierarchy: its items; markers added meanwhile wait in pending, and
 * the ids of marked nodes are recorded in seen.
 */
abstract class CommandBase {
   final GraphModel owner;
   final int index;
   final List items = new ArrayList();
   final List pending = new ArrayList();
   final BitSet seen = new BitSet();

   CommandBase(GraphModel owner, HierarchyManager hierarchy, int index) {
      this.owner = owner;
      this.index = index;
   }

   /** Queues a node or an edge; a node's id is recorded as seen. */
   void addMarker(Object item) {
      pending.add(item);
      if (item instanceof Node2) {
         seen.set(((Node2) item).getId());
      }
   }
}
