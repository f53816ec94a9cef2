package app.table;

import java.awt.Graphics2D;

/** A drawable painted over the graph by the views of a GraphModel. */
public interface Overlay {
   void paint(Graphics2D g);
}
