package app.table;

import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A depth-first expansion of a source graph into a target GraphModel: visited nodes get a copy in
 * the target, pending edges are created between the copies. tasks holds the running steps.
 */
final class ExpansionRun {
   /** The expanded graph: neighbours of a node, all nodes from an initial state, expandability. */
   interface Source {
      NodeCursor cursorFor(Node2 node);

      Iterator nodes(Object initial);

      boolean isExpandable(Node2 node);
   }

   final Source graph;
   final GraphModel target;
   /** The graph of the node visited last. */
   final AtomicReference current = new AtomicReference();
   final List pending = new ArrayList();
   final List tasks = new ArrayList();
   private final Object initial;
   private final Node2 start;
   private final Map copies = new HashMap();

   ExpansionRun(Source graph, GraphModel target, Object initial, Node2 start) {
      this.graph = graph;
      this.target = target;
      this.initial = initial;
      this.start = start;
   }

   /** The copy of the node in the target, made on the first visit. */
   Node2 visit(Node2 node) {
      Node2 copy = (Node2) copies.get(node);
      if (copy == null) {
         copy = target.createNode();
         copies.put(node, copy);
      }
      return copy;
   }

   static Object initial(ExpansionRun run) { return run.initial; }

   static Node2 startNodeOf(ExpansionRun run) { return run.start; }
}
