package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** A drawable with bounds: guides, handles and other marks painted over the graph. */
public interface HandleCreator {
   void paint(Graphics2D g);

   Rectangle getBounds();
}
