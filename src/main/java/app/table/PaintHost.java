package app.table;

import java.awt.Graphics2D;

interface PaintHost {
   Viewport getViewport();

   void paintItem(Graphics2D g, EdgeInfo edge);

   void paintNode(Graphics2D g, NodeBounds node);
}
