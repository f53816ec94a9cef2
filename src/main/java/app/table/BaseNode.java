/*
 * Paints a node's bounds as a filled, outlined rectangle or ellipse. The copy constructor carries
 * colors and shape type over only from another BaseNode; other sources keep the defaults.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/** Shape node realizer: fills and outlines a rectangle (shape type 0) or an ellipse (1). */
public class BaseNode extends NodeBounds {
   private Color fillColor = new Color(0xCCCCFF);
   private Color foreground = Color.BLACK;
   private byte shapeType;

   public BaseNode() {}

   public BaseNode(NodeBounds source) {
      super(source);
      if (source instanceof BaseNode) {
         BaseNode b = (BaseNode) source;
         fillColor = b.fillColor;
         foreground = b.foreground;
         shapeType = b.shapeType;
      }
   }

   public NodeBounds copy(NodeBounds source) {
      return new BaseNode(source);
   }

   public Color getForeground() { return foreground; }

   public void setForeground(Color c) { foreground = c; }

   public void setFillColor(Color c) { fillColor = c; }

   public void setShapeType(byte type) { shapeType = type; }

   protected void paintBackground(Graphics2D g) {
      // Any shape type other than 1 falls back to the rectangle.
      Shape s = shapeType == 1 ? new Ellipse2D.Double(x, y, width, height) : new Rectangle2D.Double(x, y, width, height);
      // A null fill color skips the fill and leaves only the outline.
      if (fillColor != null) {
         g.setColor(fillColor);
         g.fill(s);
      }
      g.setColor(foreground);
      // A selected node gets a width-3 outline instead of width 1.
      g.setStroke(new BasicStroke(isSelected() ? 3f : 1f));
      g.draw(s);
   }
}
