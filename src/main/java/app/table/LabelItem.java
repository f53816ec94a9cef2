package app.table;

import app.geom.OrientedBox;
import app.geom.Point;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import javax.swing.Icon;

/**
 * Node label: text, tooltip, font, colour and icon. Placement 0 centres the label in its node;
 * any other placement puts the label's upper left corner at (anchorX, anchorY).
 */
public class LabelItem extends LabelModel implements Cloneable {
   private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

   double anchorX;
   double anchorY;
   /** True while the size must be measured again. */
   boolean dirty = true;
   byte placement;
   private NodeBounds owner;
   private String tip;
   private Font font = new Font("Dialog", Font.PLAIN, 12);
   private Color textColor = Color.BLACK;
   private Icon icon;
   private boolean visible = true;

   public LabelItem() {}

   public LabelItem(String text) {
      setText(text);
   }

   public Object clone() {
      try {
         LabelItem copy = (LabelItem) super.clone();
         copy.owner = null;
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Binds the label to the node realizer it belongs to. */
   public void attach(NodeBounds owner) {
      this.owner = owner;
   }

   public NodeBounds getNodeBounds() { return owner; }

   public void setText(String text) {
      this.text = text == null ? "" : text;
      dirty = true;
   }

   public String getTip() { return tip; }

   public void setTip(String tip) { this.tip = tip; }

   public Font getFont() { return font; }

   public void setFont(Font font) {
      this.font = font;
      dirty = true;
   }

   public Icon getIcon() { return icon; }

   public void setIcon(Icon icon) { this.icon = icon; }

   public boolean isVisible() { return visible; }

   public void setVisible(boolean visible) { this.visible = visible; }

   public void setAnchor(double x, double y) {
      anchorX = x;
      anchorY = y;
   }

   public double getWidth() {
      measure();
      return width;
   }

   public double getHeight() {
      measure();
      return height;
   }

   private void measure() {
      if (dirty) {
         LabelMetrics.instance.measure(this, CONTEXT, placement);
         dirty = false;
      }
   }

   public OrientedBox getBox() {
      measure();
      double left = anchorX;
      double top = anchorY;
      if (placement == 0 && owner != null) {
         left = owner.getCenterX() - width / 2;
         top = owner.getCenterY() - height / 2;
      }
      return new OrientedBox(new Point(left, top + height), new app.geom.NodeBounds(width, height));
   }

   /** Draws the text centred in the box; nothing when invisible or empty. */
   public void paint(Graphics2D g) {
      if (!visible || text.length() == 0) {
         return;
      }
      app.geom.Bounds b = getBox().getBounds();
      g.setFont(font);
      g.setColor(textColor);
      g.drawString(text, (float) b.x + 2, (float) (b.y + b.height - 2 - g.getFontMetrics().getDescent()));
   }
}
