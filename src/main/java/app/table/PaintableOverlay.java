/*
 * Draws one item as if it were in editing mode, then restores its earlier editing state. It
 * reports the item's bounds through one rectangle that is reused on every call.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class PaintableOverlay implements Paintable {
   private final NodeBounds item;
   private final Rectangle bounds;

   PaintableOverlay(NodeBounds item) {
      this.item = item;
      this.bounds = new Rectangle();
   }

   public void printTo(Graphics2D graphics) {
      boolean editing = this.item.isEditing();
      this.item.setEditing(true);
      this.item.print(graphics);
      this.item.setEditing(editing);
   }

   public void paint(Graphics2D graphics) {
      boolean editing = this.item.isEditing();
      this.item.setEditing(true);
      this.item.paint(graphics);
      this.item.setEditing(editing);
   }

   public Rectangle getBounds() {
      // A width and height of -1 leave the rectangle empty before fillBounds writes into it.
      // Callers get the same shared object each time.
      this.bounds.width = -1;
      this.bounds.height = -1;
      this.item.fillBounds(this.bounds);
      return this.bounds;
   }
}
