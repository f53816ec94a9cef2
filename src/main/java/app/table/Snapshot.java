package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/** An image of a view painter, taken over the given bounds, drawn back at those bounds. */
class Snapshot {
   final ViewPainter source;
   final BufferedImage image;
   final Rectangle bounds;

   Snapshot(ViewPainter source, BufferedImage image, Rectangle bounds) {
      this.source = source;
      this.image = image;
      this.bounds = bounds;
   }

   void paint(Graphics2D g) {
      g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
   }
}
