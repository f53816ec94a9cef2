package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** A drawable that can also be printed. */
public interface Paintable {
   void paint(Graphics2D g);

   void printTo(Graphics2D g);

   Rectangle getBounds();
}
