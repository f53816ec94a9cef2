package app.table;

import java.awt.Graphics2D;

/** Layered painter: paints the drawing layer by layer. */
public interface Painter {
   /**
    * Paints a preview at (x, y) with the given scale and layer; a layered painter draws its nodes
    * and edges per layer only, so by default nothing is painted here.
    */
   default void paint(Graphics2D g, double x, double y, double scale, double layer) {}
}
