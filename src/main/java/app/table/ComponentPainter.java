/*
 * Adapts a Painter to the HandleCreator interface, painting with the fixed arguments 0, 0, 1, 0
 * and reporting a constant 100 by 100 box at the origin.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ComponentPainter implements HandleCreator {

   private final Painter painter;

   ComponentPainter(Painter painter) {
      this.painter = painter;
   }

   public void paint(Graphics2D g2) {
      painter.paint(g2, 0.0d, 0.0d, 1.0d, 0.0d);
   }

   public Rectangle getBounds() {
      return new Rectangle(0, 0, 100, 100);
   }
}
