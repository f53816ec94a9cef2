/*
 * Moves each listed node so that its centre becomes the mean of its neighbours' centres. Nodes are
 * handled in list order and each realizer is updated at once, so later nodes see the new positions
 * of earlier ones.
 */
package app.table;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;

/** Places nodes at the centre of their neighbours. */
final class NodeArranger {
   private NodeArranger() {}

   static void arrange(GraphModel graph, NodeList2 nodes) {
      for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
         Node2 n = nc.node();
         double x = 0;
         double y = 0;
         int count = 0;
         for (NodeCursor nb = n.neighbors(); nb.ok(); nb.next()) {
            x += graph.getNodeBounds(nb.node()).getCenterX();
            y += graph.getNodeBounds(nb.node()).getCenterY();
            count++;
         }
         // A node without neighbours keeps its place, which also avoids dividing by zero.
         if (count > 0) {
            graph.getNodeBounds(n).setCenter(x / count, y / count);
         }
      }
   }
}
