package app.table;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/** Measures label texts: the size is the text's string bounds plus a margin of 2 on each side. */
final class LabelMetrics {
   static final LabelMetrics instance = new LabelMetrics();
   private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

   /** Stores the measured size in the label; the placement does not change the size. */
   void measure(LabelModel label, FontRenderContext context, byte placement) {
      Font font = label instanceof LabelItem ? ((LabelItem) label).getFont() : FONT;
      Rectangle2D r = font.getStringBounds(label.text, context);
      label.width = r.getWidth() + 4;
      label.height = r.getHeight() + 4;
   }
}
