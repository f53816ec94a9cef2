package app.table;

import java.awt.geom.GeneralPath;

/** Per-thread scratch path for geometry work. */
class GeometryCache {
   final GeneralPath path = new GeneralPath();
}
