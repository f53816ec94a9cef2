package app.table;

import java.awt.font.FontRenderContext;

/** Places labels and tests points against them. */
interface LabelLayout {
   void layoutLabel(LabelModel label, FontRenderContext context);

   boolean hitTest(LabelModel label, double x, double y);
}
