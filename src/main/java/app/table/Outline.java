package app.table;

import java.awt.geom.PathIterator;

/** Receives the pieces of a path (ClosedPolyline.appendOutline); nothing reads them back, so none are kept. */
public class Outline {
   public void append(PathIterator pieces) {
   }
}
