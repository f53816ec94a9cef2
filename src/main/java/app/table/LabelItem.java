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

   public void setIcon(Icon icon) {
      this.icon = icon;
      dirty = true;
   }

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
         if (icon != null) {
            width += icon.getIconWidth();
            height = Math.max(height, icon.getIconHeight() + 4);
         }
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

   /** Draws the icon (if any) at the left of the box, then the text; nothing when invisible. */
   public void paint(Graphics2D g) {
      if (!visible || text.length() == 0 && icon == null) {
         return;
      }
      app.geom.Bounds b = getBox().getBounds();
      int iconWidth = 0;
      if (icon != null) {
         iconWidth = icon.getIconWidth();
         icon.paintIcon(null, g, (int) Math.round(b.x), (int) Math.round(b.y + (b.height - icon.getIconHeight()) / 2));
      }
      g.setFont(font);
      g.setColor(textColor);
      g.drawString(text, (float) b.x + 2 + iconWidth, (float) (b.y + b.height - 2 - g.getFontMetrics().getDescent()));
   }

   // ---- style members used by the group node classes (app.graphtree); added by their owner

   private byte position;
   private byte model;
   private byte alignment;
   private byte autoSizePolicy;
   private double distance;
   private Color backgroundColor;
   private double contentWidth = -1;
   private double contentHeight = -1;
   private boolean autoSize;
   private boolean wordWrapping;

   /** Position code within the label model: 101, 119, 120 bottom; 102, 117, 118 top; 115 left; 116 right. */
   public byte getPosition() { return position; }

   public void setPosition(byte position) { this.position = position; }

   /** Label model: 1 places the label inside its node. */
   public byte getModel() { return model; }

   public void setModel(byte model) { this.model = model; }

   private b.layout.LayoutModel labelModel;

   /** The table label model (b.f.a.FlexibleLabel or FixedLabel) the GraphML table serializer tells apart, or null. */
   public b.layout.LayoutModel getLabelModel() { return labelModel; }

   public void setLabelModel(b.layout.LayoutModel labelModel) { this.labelModel = labelModel; }

   public byte getLayoutMode() { return getModel(); }

   public void setLayoutMode(byte model) { setModel(model); }

   public byte getAlignment() { return alignment; }

   public void setAlignment(byte alignment) { this.alignment = alignment; }

   /** 0 sizes the label to its content; 1, 2, 3 and 4 keep a size given by the node or setContentSize. */
   public byte getAutoSizePolicy() { return autoSizePolicy; }

   public void setAutoSizePolicy(byte policy) { autoSizePolicy = policy; }

   public byte getStyle() { return getAutoSizePolicy(); }

   public void setStyle(byte policy) { setAutoSizePolicy(policy); }

   /** Distance to the node border. */
   public double getDistance() { return distance; }

   public void setDistance(double distance) { this.distance = distance; }

   public void setRotation(double distance) { setDistance(distance); }

   /** Labels are painted unrotated. */
   public double getRotationAngle() { return 0; }

   public Color getTextColor() { return textColor; }

   public void setTextColor(Color c) { textColor = c; }

   public void setForeground(Color c) { setTextColor(c); }

   public Color getBackgroundColor() { return backgroundColor; }

   public void setBackgroundColor(Color c) { backgroundColor = c; }

   public void setBackground(Color c) { setBackgroundColor(c); }

   public void setFontSize(int size) { setFont(font.deriveFont((float) size)); }

   public int getFontStyle() { return font.getStyle(); }

   public String getToolTipText() { return getTip(); }

   public void setOwner(NodeBounds owner) { attach(owner); }

   public void paintNode(Graphics2D g) { paint(g); }

   /** Measures the label again on next use. */
   public void refresh() { dirty = true; }

   /** The size given by setContentSize, else the measured size. */
   public double getContentWidth() { return contentWidth < 0 ? getWidth() : contentWidth; }

   public double getContentHeight() { return contentHeight < 0 ? getHeight() : contentHeight; }

   public void setContentSize(double w, double h) {
      contentWidth = w;
      contentHeight = h;
   }

   /** Drops a given content size and measures again. */
   public void recalculateSize() {
      setContentSize(-1, -1);
      refresh();
   }

   public double getPrefWidth() { return getContentWidth(); }

   public double getPrefHeight() { return getContentHeight(); }

   public void setExtent(double w, double h) { setContentSize(w, h); }

   public void resetSize() { recalculateSize(); }

   /** The height the label takes from its node (names as its callers spell them). */
   public double getExtentX() { return getHeight(); }

   /** The width the label takes from its node. */
   public double getExtentY() { return getWidth(); }

   public boolean isAutoSize() { return autoSize; }

   public void setAutoSize(boolean b) { autoSize = b; }

   public boolean isWordWrapping() { return wordWrapping; }

   public void setWordWrapping(boolean b) { wordWrapping = b; }

   public boolean contains(double x, double y) {
      return getBox().getBounds().contains(new Point(x, y));
   }

   /** Style parts not kept by this label: the text follows the icon, centred, with no extras. */
   public int getHorizontalTextPosition() { return javax.swing.SwingConstants.TRAILING; }

   public int getVerticalTextPosition() { return javax.swing.SwingConstants.CENTER; }

   public int getIconTextGap() { return 0; }

   public boolean isUnderlined() { return false; }

   public Color getLineColor() { return null; }

   public Color getSelectionColor() { return null; }

   public Object getConfiguration() { return null; }

   public Object getInsets() { return null; }

   public Object getPadding() { return null; }

   public Object getModelParameter() { return null; }

   public Object getUserData() { return null; }

   public Object getRenderer() { return null; }
}
