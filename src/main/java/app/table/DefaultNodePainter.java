package app.table;

import java.awt.Graphics2D;

/** Paints a node the way its realizer does. */
public class DefaultNodePainter implements NodePainter {
   public void paint(NodeBounds node, Graphics2D g) {
      node.paint(g);
   }

   public void paintWithDelegate(NodeBounds node, Graphics2D g) {
      node.paintNode(g);
   }
}
