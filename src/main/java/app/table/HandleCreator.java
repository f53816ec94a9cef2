package app.table;

import java.awt.Graphics2D;

/** A drawable: guides, handles and other marks painted over the graph. */
public interface HandleCreator {
   void paint(Graphics2D g);
}
