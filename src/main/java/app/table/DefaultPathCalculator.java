package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/** Default path calculator: straight legs through the bends. */
public class DefaultPathCalculator implements dv {
   public byte calculatePath(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to) {
      return PathRenderer.renderSimple(edge, path, from, to);
   }
}
