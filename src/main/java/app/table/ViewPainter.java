package app.table;

import java.awt.Graphics2D;

/** Something that paints a view's content, the source of a snapshot. */
public interface ViewPainter {
   void paint(Graphics2D g);
}
