package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public interface PathRenderer {

   /**
    * Receives a caller-supplied path to fill for the edge, its nodes and the clip rectangle.
    */
   public void clipPath(EdgeInfo edge, NodeList nodes, GeneralPath result, Rectangle2D clip);
}
