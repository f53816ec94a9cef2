package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/** Edge-binding slot (required): builds the path of a configurable edge. */
public interface dv {
   byte calculatePath(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to);
}
