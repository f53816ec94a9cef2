package app.table;

import java.awt.Graphics2D;

/** Renders edges and nodes within its view port. */
class Renderer {
   private final Viewport viewport = new Viewport();

   Viewport viewport() { return viewport; }

   void paintItem(Graphics2D g, EdgeInfo edge) { edge.paint(g); }

   void paintNode(Graphics2D g, NodeBounds node) { node.paint(g); }
}
