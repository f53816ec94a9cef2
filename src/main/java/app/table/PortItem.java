package app.table;

import app.geom.Bounds;
import app.geom.OrientedBox;
import app.geom.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import javax.swing.Icon;

/** Edge label: a text with a tooltip, centred on the middle of the edge's source-target line. */
public class PortItem extends LabelModel {
   private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
   EdgeInfo owner;
   private String tip;
   private Icon icon;

   public PortItem(String text, String tip) {
      this.text = text == null ? "" : text;
      this.tip = tip;
   }

   /** True when there is text or an icon to show. */
   public boolean hasLabel() {
      return text.length() > 0 || icon != null;
   }

   public Icon getIcon() { return icon; }

   public String getTip() { return tip; }

   public OrientedBox getBox() {
      LabelMetrics.instance.measure(this, CONTEXT, (byte) 0);
      double cx = 0;
      double cy = 0;
      if (owner != null && owner.getEdge() != null) {
         Point2D s = owner.getSourcePoint();
         Point2D t = owner.getTargetPoint();
         cx = (s.getX() + t.getX()) / 2;
         cy = (s.getY() + t.getY()) / 2;
      }
      return new OrientedBox(new Point(cx - width / 2, cy + height / 2), new app.geom.NodeBounds(width, height));
   }

   public Bounds getBounds() {
      return getBox().getBounds();
   }
}
