package app.table;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Node realizer holding several styles (realizers) of which one is active: it paints with the
 * active style in its own frame.
 */
public class MultiStyle extends NodeBounds {
   private final List styles = new ArrayList();
   private NodeBounds active;

   public MultiStyle() {}

   public MultiStyle(NodeBounds source) {
      super(source);
      if (source instanceof MultiStyle) {
         MultiStyle m = (MultiStyle) source;
         for (Object s : m.styles) {
            NodeBounds copy = ((NodeBounds) s).copy();
            styles.add(copy);
            if (s == m.active) {
               active = copy;
            }
         }
      }
   }

   public NodeBounds copy(NodeBounds source) {
      return new MultiStyle(source);
   }

   public void addStyle(NodeBounds style) {
      styles.add(style);
      if (active == null) {
         setActiveStyle(style);
      }
   }

   /** Makes one of the added styles the active one; this realizer takes its frame. */
   public void setActiveStyle(NodeBounds style) {
      if (!styles.contains(style)) {
         throw new IllegalArgumentException("not a style of this realizer");
      }
      active = style;
      setFrame(style.getX(), style.getY(), style.getWidth(), style.getHeight());
   }

   /** The active style, given this realizer's frame. */
   public NodeBounds resolve() {
      active.setFrame(x, y, width, height);
      return active;
   }

   protected void paintBackground(Graphics2D g) {
      if (active == null) {
         return;
      }
      resolve().paintNode(g);
   }
}
