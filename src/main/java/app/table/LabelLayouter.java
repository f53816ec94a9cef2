/*
 * Lays out LabelItem labels: it clears the dirty mark, measures the label, then moves its anchor
 * to the node bounds according to placement. Hit testing checks the label's box.
 */
package app.table;

import java.awt.font.FontRenderContext;

final class LabelLayouter implements LabelLayout {
   public void layoutLabel(LabelModel label, FontRenderContext context) {
      boolean flag = NodeBounds.flag;
      // Labels of any other type are left untouched.
      if (label instanceof LabelItem) {
         LabelItem item = (LabelItem)label;
         item.dirty = false;
         app.table.LabelMetrics.instance.measure(label, context, item.placement);
         double anchorX = item.anchorX;
         double anchorY = item.anchorY;
         // A missing node bounds keeps the item's stored anchor, and so does placement 4 while
         // NodeBounds.flag is false.
         NodeBounds bounds;
         // Placement 2 takes the node's x, 3 both x and y, 1 only y.
         switch(item.placement) {
         case 4:
            if (!flag) {
               break;
            }
         case 2:
            bounds = item.getNodeBounds();
            if (bounds == null) {
               break;
            }

            anchorX = bounds.getX();
            if (!flag) {
               break;
            }
         case 3:
            bounds = item.getNodeBounds();
            if (bounds == null) {
               break;
            }

            anchorY = bounds.getY();
            anchorX = bounds.getX();
            if (!flag) {
               break;
            }
         case 1:
            bounds = item.getNodeBounds();
            if (bounds != null) {
               anchorY = bounds.getY();
            }
            break;
         default:
            break;
         }

         // The arguments go y first. Example: placement 2, stored anchor (5,7) and node at (10,20)
         // give setAnchor(7, 10).
         item.setAnchor(anchorY, anchorX);
      }

   }

   public boolean hitTest(LabelModel label, double x, double y) {
      return label.getBox().contains(x, y, true);
   }
}
