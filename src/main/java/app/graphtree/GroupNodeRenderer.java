/*
 * Paints group nodes by letting a wrapped NodePainter draw the node and then adding a state label
 * whose icon depends on whether a SizedNode is collapsed. The label can fade in, using a Ratio
 * stored on the node under GROUP_STATE_KEY_NAME as its opacity. When highlighting is on, a
 * collapsed node also gets a scaled-down drawing of its subgraph. Hit testing covers the
 * delegate's area or the node rectangle, plus the first label. place returns a HostView when a
 * point falls on the state label of a Layering node. All state labels come from one cached
 * LabelItem, which is why painting is synchronized.
 */
package app.graphtree;

import app.geom.Bounds;
import app.geom.Insets2;
import app.graph.Graph;
import app.graph.Node2;
import app.table.BitMixer;
import app.table.DefaultNodePainter;
import app.table.GraphModel;
import app.table.GraphPainter;
import app.table.GraphSource;
import app.table.HistoryModel;
import app.table.HitCollection;
import app.table.HitTester;
import app.table.LabelItem;
import app.table.NodeBounds;
import app.table.NodeDecorator;
import app.table.NodePainter;
import app.table.jf;
import app.table.PropertyHolder;
import app.table.RenderHints;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class GroupNodeRenderer implements NodePainter, jf, NodeDecorator, HitTester
{
  public static final String GROUP_STATE_KEY_NAME = "y.view.hierarchy.GroupNodePainter.GROUP_STATE_STYLE";
  private static final long stateKey = BitMixer.range(-3155668688554471541L, -4355572655780308288L, null).advance(174370268218623L);
  /**
   * Label of a freshly made Layering; sameStyle compares labels against it to tell whether they
   * still have default settings.
   */
  private static final LabelItem defaultStyle;
  /**
   * One LabelItem is reused for every node; getStyle sets its owner and icon anew on each call.
   */
  private LabelItem cachedStyle;
  private boolean enabled = true;
  private boolean highlighted;
  private Icon expandedIcon;
  private Icon collapsedIcon;
  private final NodePainter delegate;

  public GroupNodeRenderer()
  {
    this(new DefaultNodePainter());
  }

  public GroupNodeRenderer(NodePainter delegate)
  {
    this.delegate = delegate;
    // Collapsed nodes get the icon held in expandedIcon and expanded nodes get collapsedIcon, as
    // getStyle shows.
    this.expandedIcon = GroupNode.closedGroupIcon;
    this.collapsedIcon = GroupNode.openGroupIcon;
  }

  public NodePainter getDelegate()
  {
    return this.delegate;
  }

  public void paint(NodeBounds node, Graphics2D g)
  {
    this.delegate.paint(node, g);
    // The subgraph preview is drawn only for highlighted SizedNodes that are collapsed, and it is
    // drawn before the state label so the label sits on top.
    if (((node instanceof SizedNode)) && 
      (((SizedNode)node).isCollapsed()) && (this.highlighted)) {
      paintIcon(node, g);
    }
    paintGroup(node, g, false);
  }

  public void paintWithDelegate(NodeBounds node, Graphics2D g)
  {
    this.delegate.paintWithDelegate(node, g);
    paintGroup(node, g, true);
  }

  /**
   * Does nothing when disabled or when the quality hint is NONE; a scale of zero or below also
   * draws nothing.
   */
  protected void paintGroup(NodeBounds node, Graphics2D g, boolean paramBoolean)
  {
    synchronized (this)
    {
      if (this.enabled && !app.table.RenderHints.NONE.equals(g.getRenderingHint(RenderHints.KEY_QUALITY)))
      {
        float scale = getScale(node);
        if (scale >= 1.0F) {
          getStyle(node).paint(g);
        } else if (scale > 0.0F) {
          // paint the style into an image first to draw it translucently
          LabelItem style = getStyle(node);
          Bounds bounds = style.getBox().getBounds();
          // The image covers the label bounds rounded outward to whole pixels; for x = 2.5 and
          // width = 10 the width is ceil(12.5) - floor(2.5) = 13 - 2 = 11.
          int width = (int)Math.ceil(bounds.x + bounds.width) - (int)Math.floor(bounds.x);
          int height = (int)Math.ceil(bounds.y + bounds.height) - (int)Math.floor(bounds.y);
          // ARGB, so the image keeps transparency outside the style.
          BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
          Graphics2D imageGraphics = image.createGraphics();

          // Moves the label's origin to the image corner so the label lands inside the image.
          imageGraphics.translate(-bounds.x, -bounds.y);
          style.paint(imageGraphics);
          imageGraphics.dispose();

          // The caller's composite and transform are saved here and put back after the draw, so
          // later painting is unaffected.
          Composite composite = g.getComposite();
          AffineTransform transform = g.getTransform();
          g.translate(bounds.x, bounds.y);
          // Drawn over what is there, with the scale used as the alpha value.
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, scale));
          g.drawImage(image, 0, 0, null);
          g.setTransform(transform);
          g.setComposite(composite);
        }
      }
    }
  }

  /**
   * Returns the Ratio stored on a PropertyHolder node under GROUP_STATE_KEY_NAME, and 1 in every
   * other case, which means fully opaque.
   */
  protected float getScale(NodeBounds node)
  {
    long l = stateKey ^ 0x50410ce538d7L;
    Object value;
    if ((node instanceof PropertyHolder))
    {
      value = ((PropertyHolder)node).getData(GROUP_STATE_KEY_NAME);
      if ((value instanceof Ratio)) {
        return ((Ratio)value).get();
      }
    }
    return 1.0F;
  }

  protected void paintIcon(NodeBounds node, Graphics2D g)
  {
    // Draws nothing unless the node's graph has a HierarchyManager and the node has a subgraph
    // there.
    Node2 graphNode = node.getNode();
    HierarchyManager manager = getGroupOf(graphNode.getGraph());
    if (manager != null)
    {
      if (manager.hasSubgraph(graphNode))
      {
        GraphModel subgraph = (GraphModel)manager.subgraphOf(graphNode);

        // The usable area is the node minus its insets; for example, height 100 with top and
        // bottom insets of 15 leaves 70.
        Insets2 insets = getNodeBounds(node);
        double height = node.getHeight() - insets.top - insets.bottom;
        double width = node.getWidth() - insets.left - insets.right;
        double centerX = node.getX() + insets.left + 0.5D * width;
        double centerY = node.getY() + insets.top + 0.5D * height;
        LabelItem label;
        // With label model 1, a visible label takes its height or width away from the area and
        // moves the centre away from it; a label 20 high at position 101 turns 70 into 50 and
        // moves the centre up by 10.
        if (node.labelCount() > 0)
        {
          label = node.getLabel();
          // leave room for the label
          if (label.isVisible())
            switch (label.getModel()) {
            case 1:
              switch (label.getPosition()) {
              case 101:
              case 119:
              case 120:
                height -= label.getHeight();
                centerY -= label.getHeight() / 2.0D;
                break;
              case 102:
              case 117:
              case 118:
                height -= label.getHeight();
                centerY += label.getHeight() / 2.0D;
                break;
              case 115:
                width -= label.getWidth();
                centerX += label.getWidth() / 2.0D;
                break;
              case 116:
                width -= label.getWidth();
                centerX -= label.getWidth() / 2.0D;
                break;
              }
            }
        }
        // Areas of 5 units or less in either direction are too small for a preview.
        if ((width <= 5.0D) || (height <= 5.0D)) {
          return;
        }

        AffineTransform transform = g.getTransform();
        g.translate(centerX, centerY);

        Rectangle box = subgraph.getBoundingBox();
        // The preview scale is the smaller of the two ratios, so the whole bounding box fits while
        // keeping its aspect ratio.
        double scale = Math.min(width / box.getWidth(), height / box.getHeight());
        g.scale(scale, scale);
        g.translate(-box.getCenterX(), -box.getCenterY());

        // Multiplying by the current x scale gives the size on screen, which is what gets compared
        // with the scale hint.
        scale *= transform.getScaleX();

        Double hint = (Double)g.getRenderingHint(RenderHints.KEY_SCALE);

        GraphPainter painter = new GraphPainter();
        // With no hint, or a screen scale above the hint, the subgraph is painted in full. For a
        // hint of 0.5, a scale of 0.6 paints in full, 0.2 paints coarsely because 0.8 > 0.5, and
        // 0.1 paints nothing.
        if ((hint == null) || (scale > hint.doubleValue()))
        {
          painter.paint(g, subgraph);
          g.setTransform(transform);
          return;
        }
        if (4.0D * scale > hint.doubleValue()) {
          painter.paintCoarse(g, subgraph);
        }
        g.setTransform(transform);
      }
    }
  }

  /**
   * Nodes that are not SizedNode get fixed insets of 15 on every side.
   */
  protected Insets2 getNodeBounds(NodeBounds node)
  {
    if ((node instanceof SizedNode)) {
      return ((SizedNode)node).getSize();
    }
    return new Insets2(15.0D, 15.0D, 15.0D, 15.0D);
  }

  public Icon getExpandedIcon()
  {
    return this.expandedIcon;
  }

  public void setExpandedIcon(Icon icon) {
    this.expandedIcon = icon;
  }

  public Icon getCollapsedIcon()
  {
    return this.collapsedIcon;
  }

  public void setCollapsedIcon(Icon icon) {
    this.collapsedIcon = icon;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * The LabelItem is built on first use with position 117 and distance 1. Because the same object
   * is returned for every node, a caller must finish with it before the next call.
   */
  protected LabelItem getStyle(NodeBounds node)
  {
    if (this.cachedStyle == null) {
      this.cachedStyle = new LabelItem();
      this.cachedStyle.setPosition((byte)117);
      this.cachedStyle.setDistance(1.0D);
    }
    // Clearing the owner before changing the icon means the change is not made while the label is
    // tied to another node.
    this.cachedStyle.setOwner((NodeBounds)null);
    if ((node instanceof SizedNode)) {
      if (((SizedNode)node).isCollapsed()) {
        if (this.cachedStyle.getIcon() != this.expandedIcon)
          this.cachedStyle.setIcon(this.expandedIcon);
      }
      else if (this.cachedStyle.getIcon() != this.collapsedIcon)
        this.cachedStyle.setIcon(this.collapsedIcon);
      this.cachedStyle.setOwner(node);
      return this.cachedStyle;
    }
    // A node that is not a SizedNode has no collapsed state, so its label shows no icon.
    if (this.cachedStyle.getIcon() != null) {
      this.cachedStyle.setIcon((Icon)null);
    }
    this.cachedStyle.setOwner(node);
    return this.cachedStyle;
  }

  /** The state label of the node (see getStyle). */
  public LabelItem getSecondaryLabel(NodeBounds node)
  {
    return getStyle(node);
  }

  protected HierarchyManager getGroupOf(Graph graph)
  {
    return HierarchyManager.managerOf(graph);
  }

  public boolean isHighlighted()
  {
    return this.highlighted;
  }

  public void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }

  /**
   * Only Layering nodes can be hit here, and only on the state label while the renderer is
   * enabled.
   */
  public HistoryModel place(NodeBounds bounds, GraphSource source, double x, double y, HitCollection hits)
  {
    if ((bounds instanceof Layering)) {
      if (this.enabled && getStyle(bounds).contains(x, y)) {
        return new HostView(this, bounds, source);
      }
      return null;
    }
    return null;
  }

  /**
   * Restyles a Layering node's label as a group header, but only when every setting still matches
   * a fresh Layering label, so labels that were customised are left alone.
   */
  public void applyDefaultStyle(NodeBounds node) {
    if ((node instanceof Layering)) {
      LabelItem label = ((Layering)node).getLabel();
      if ((label != null) && (sameStyle(label))) {
        label.setPosition((byte)102);
        label.setFontSize(16);
        label.setTextColor(Color.darkGray);
        label.setBackgroundColor(Color.white);
        label.setAutoSizePolicy((byte)2);
        label.setModel((byte)1);
        label.setDistance(0.0D);
      }
    }
  }

  private boolean sameStyle(LabelItem label) {
    // Uses non-short-circuit &, so every getter is called even after a mismatch has been found.
    return (defaultStyle.getAlignment() == label.getAlignment() & defaultStyle.getFontStyle() == label.getFontStyle()) & 

      equalOrSameClass(defaultStyle.getFont(), label.getFont(), false) & equalOrSameClass(defaultStyle.getBox(), label.getBox(), false) & 

      equalOrSameClass(defaultStyle.getText(), label.getText(), false) & defaultStyle.getHorizontalTextPosition() == label.getHorizontalTextPosition() & defaultStyle.getVerticalTextPosition() == label.getVerticalTextPosition() & 

      defaultStyle.getIconTextGap() == label.getIconTextGap() & equalOrSameClass(defaultStyle.getTextColor(), label.getTextColor(), false) & 

      defaultStyle.getHeight() == label.getHeight() & defaultStyle.getRotationAngle() == label.getRotationAngle() & 

      equalOrSameClass(defaultStyle.getIcon(), label.getIcon(), false) & equalOrSameClass(defaultStyle.getBackgroundColor(), label.getBackgroundColor(), false) & defaultStyle.getAutoSizePolicy() == label.getAutoSizePolicy() & 

      equalOrSameClass(defaultStyle.getLineColor(), label.getLineColor(), false) & equalOrSameClass(defaultStyle.getConfiguration(), label.getConfiguration(), true) & equalOrSameClass(defaultStyle.getInsets(), label.getInsets(), false) & 

      defaultStyle.getModel() == label.getModel() & equalOrSameClass(defaultStyle.getModelParameter(), label.getModelParameter(), true) & equalOrSameClass(defaultStyle.getUserData(), label.getUserData(), false) & 

      defaultStyle.getPosition() == label.getPosition() & defaultStyle.getDistance() == label.getDistance() & equalOrSameClass(defaultStyle.getToolTipText(), label.getToolTipText(), false) & 

      equalOrSameClass(defaultStyle.getPadding(), label.getPadding(), false) & equalOrSameClass(defaultStyle.getSelectionColor(), label.getSelectionColor(), false) & equalOrSameClass(defaultStyle.getRenderer(), label.getRenderer(), true) & 

      defaultStyle.isUnderlined() == label.isUnderlined() & defaultStyle.getWidth() == label.getWidth();
  }

  /**
   * When classesOnly is true, two values match if they have the same class, or if both are null;
   * otherwise they must be equal.
   */
  private static boolean equalOrSameClass(Object a, Object b, boolean classesOnly) {
    if (classesOnly) {
      if (a != null) {
        a = a.getClass();
      }
      if (b != null) {
        b = b.getClass();
      }
    }
    return (a == b) || ((a != null) && (a.equals(b)));
  }

  public boolean hitTest(NodeBounds node, double x, double y)
  {
    // A delegate that is a HitTester decides instead of the node rectangle, which includes its
    // edges; if neither hits, the first label is checked.
    if ((this.delegate instanceof HitTester)) {
      if (((HitTester)this.delegate).hitTest(node, x, y))
        return true;
    }
    else if ((x >= node.getX()) && (x <= node.getX() + node.getWidth()) && 
      (y >= node.getY()) && (y <= node.getY() + node.getHeight())) {
      return true;
    }
    if (node.labelCount() > 0) {
      return node.getLabel().contains(x, y);
    }
    return false;
  }

  static
  {
    defaultStyle = new Layering().getLabel();
  }
}
