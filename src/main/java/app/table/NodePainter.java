package app.table;

import java.awt.Graphics2D;

/** Paints a node realizer; paintWithDelegate paints it without the painter's own additions. */
public interface NodePainter {
   void paint(NodeBounds node, Graphics2D g);

   void paintWithDelegate(NodeBounds node, Graphics2D g);
}
