package app.table;

import java.awt.geom.Rectangle2D;

/** The frame of a node realizer as a rectangle. */
public class NodeRectangle extends Rectangle2D.Double {
   public NodeRectangle(NodeBounds bounds) {
      super(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
   }
}
