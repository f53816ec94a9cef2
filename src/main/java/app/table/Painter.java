package app.table;

import java.awt.Graphics2D;

/** Layered painter: paints one node or edge for a layer (side) of the drawing. */
public interface Painter {
   void paintNode(Graphics2D g, int side, NodeBounds node);

   void paintEdge(Graphics2D g, int side, EdgeInfo edge);

   /**
    * Paints a preview at (x, y) with the given scale and layer; a layered painter has nothing
    * beyond its nodes and edges, so by default nothing is painted.
    */
   default void paint(Graphics2D g, double x, double y, double scale, double layer) {}
}
