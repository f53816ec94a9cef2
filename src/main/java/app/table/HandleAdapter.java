package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Draws an anchored line up to a given rectangle. */
class HandleAdapter implements HandleCreator {
   private final AnchoredLine line;
   private final Rectangle2D rect;

   HandleAdapter(AnchoredLine line, Rectangle2D rect) {
      this.line = line;
      this.rect = rect;
   }

   public void paint(Graphics2D g) {
      line.paintHandle(g, rect);
   }
}
