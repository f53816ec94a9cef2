package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/** Collects the pieces of several paths into one. */
public class Outline {
   private final GeneralPath path = new GeneralPath();

   public void append(PathIterator pieces) {
      path.append(pieces, false);
   }

   public GeneralPath getPath() { return path; }
}
