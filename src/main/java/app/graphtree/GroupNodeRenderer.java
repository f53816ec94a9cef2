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

/**
 * Paints a group node through a delegate, then adds the group state style and, when highlighted, a
 * preview of the collapsed subgraph.
 */
public class GroupNodeRenderer implements NodePainter, jf, NodeDecorator, HitTester
{
  public static final String GROUP_STATE_KEY_NAME = "y.view.hierarchy.GroupNodePainter.GROUP_STATE_STYLE";
  private static final long stateKey = BitMixer.range(-3155668688554471541L, -4355572655780308288L, null).advance(174370268218623L);
  private static final LabelItem defaultStyle;
  private LabelItem cachedStyle;
  private boolean enabled = true;
  private boolean highlighted;
  private Icon expandedIcon;
  private Icon collapsedIcon;
  /**
   * Every paint and hit test goes through this painter first.
   */
  private final NodePainter delegate;

  public GroupNodeRenderer()
  {
    this(new DefaultNodePainter());
  }

  public GroupNodeRenderer(NodePainter paramNodePainter)
  {
    this.delegate = paramNodePainter;
    this.expandedIcon = GroupNode.closedGroupIcon;
    this.collapsedIcon = GroupNode.openGroupIcon;
  }

  public NodePainter getDelegate()
  {
    return this.delegate;
  }

  public void paint(NodeBounds paramNodeBounds, Graphics2D paramGraphics2D)
  {
    // The delegate paints first, so the icon and group style are drawn on top.
    this.delegate.paint(paramNodeBounds, paramGraphics2D);
    if (((paramNodeBounds instanceof SizedNode)) && 
      (((SizedNode)paramNodeBounds).isCollapsed()) && (this.highlighted)) {
      paintIcon(paramNodeBounds, paramGraphics2D);
    }
    paintGroup(paramNodeBounds, paramGraphics2D, false);
  }

  public void paintWithDelegate(NodeBounds paramNodeBounds, Graphics2D paramGraphics2D)
  {
    this.delegate.paintWithDelegate(paramNodeBounds, paramGraphics2D);
    paintGroup(paramNodeBounds, paramGraphics2D, true);
  }

  /**
   * Synchronized because getStyle reuses one LabelItem for every node.
   */
  protected void paintGroup(NodeBounds paramNodeBounds, Graphics2D paramGraphics2D, boolean paramBoolean)
  {
    synchronized (this)
    {
      // Nothing is painted when the quality hint is NONE.
      if (this.enabled && !app.table.RenderHints.NONE.equals(paramGraphics2D.getRenderingHint(RenderHints.KEY_QUALITY)))
      {
        float f = getScale(paramNodeBounds);
        // A scale of 1 or more paints directly, a scale between 0 and 1 paints translucently, and
        // 0 or less paints nothing.
        if (f >= 1.0F) {
          getStyle(paramNodeBounds).paint(paramGraphics2D);
        } else if (f > 0.0F) {
          // paint the style into an image first to draw it translucently
          LabelItem localLabelItem = getStyle(paramNodeBounds);
          Bounds localBounds = localLabelItem.getBox().getBounds();
          // Pixel size covers the fractional bounds: x=2.5 and width=10 give ceil(12.5) -
          // floor(2.5) = 13 - 2 = 11.
          int j = (int)Math.ceil(localBounds.x + localBounds.width) - (int)Math.floor(localBounds.x);
          int k = (int)Math.ceil(localBounds.y + localBounds.height) - (int)Math.floor(localBounds.y);
          // Type 2 is TYPE_INT_ARGB, so the image keeps transparency outside the style.
          BufferedImage localObject3 = new BufferedImage(j, k, 2);
          Graphics2D localGraphics2D = localObject3.createGraphics();

          localGraphics2D.translate(-localBounds.x, -localBounds.y);
          localLabelItem.paint(localGraphics2D);
          localGraphics2D.dispose();

          Composite localObject4 = paramGraphics2D.getComposite();
          AffineTransform localAffineTransform = paramGraphics2D.getTransform();
          paramGraphics2D.translate(localBounds.x, localBounds.y);
          // Rule 3 is SRC_OVER, with the scale used as the alpha value.
          paramGraphics2D.setComposite(AlphaComposite.getInstance(3, f));
          paramGraphics2D.drawImage(localObject3, 0, 0, null);
          // Transform and composite are restored so later painting on the same Graphics2D is
          // unaffected.
          paramGraphics2D.setTransform(localAffineTransform);
          paramGraphics2D.setComposite(localObject4);
        }
      }
    }
  }

  /**
   * Reads a GroupStateStyle stored under GROUP_STATE_KEY_NAME; any other node or value gives 1.
   */
  protected float getScale(NodeBounds paramNodeBounds)
  {
    long l = stateKey ^ 0x50410ce538d7L;
    Object localObject;
    if ((paramNodeBounds instanceof PropertyHolder))
    {
      localObject = ((PropertyHolder)paramNodeBounds).getData(GROUP_STATE_KEY_NAME);
      if ((localObject instanceof Ratio)) {
        return ((Ratio)localObject).get();
      }
    }
    return 1.0F;
  }

  protected void paintIcon(NodeBounds paramNodeBounds, Graphics2D paramGraphics2D)
  {
    Node2 localNode = paramNodeBounds.getNode();
    HierarchyManager localGroupLayoutGraph = getGroupOf(localNode.getGraph());
    if (localGroupLayoutGraph != null)
    {
      if (localGroupLayoutGraph.hasSubgraph(localNode))
      {
        GraphModel localGraph = (GraphModel)localGroupLayoutGraph.subgraphOf(localNode);

        Insets2 localInsets = getNodeBounds(paramNodeBounds);
        // Inner area: height 100 with top inset 20 and bottom inset 10 leaves 70, centred at y +
        // 20 + 35.
        double d1 = paramNodeBounds.getHeight() - localInsets.top - localInsets.bottom;
        double d2 = paramNodeBounds.getWidth() - localInsets.left - localInsets.right;
        double d3 = paramNodeBounds.getX() + localInsets.left + 0.5D * d2;
        double d4 = paramNodeBounds.getY() + localInsets.top + 0.5D * d1;
        LabelItem localLabelItem2;
        if (paramNodeBounds.labelCount() > 0)
        {
          localLabelItem2 = paramNodeBounds.getLabel();
          // leave room for the label
          if (localLabelItem2.isVisible())
            switch (localLabelItem2.getModel()) {
            // For label model 1, the listed positions shrink the area by the label's size and move
            // the centre half of it away from the label.
            case 1:
              switch (localLabelItem2.getPosition()) {
              case 101:
              case 119:
              case 120:
                d1 -= localLabelItem2.getHeight();
                d4 -= localLabelItem2.getHeight() / 2.0D;
                break;
              case 102:
              case 117:
              case 118:
                d1 -= localLabelItem2.getHeight();
                d4 += localLabelItem2.getHeight() / 2.0D;
                break;
              case 115:
                d2 -= localLabelItem2.getWidth();
                d3 += localLabelItem2.getWidth() / 2.0D;
                break;
              case 116:
                d2 -= localLabelItem2.getWidth();
                d3 -= localLabelItem2.getWidth() / 2.0D;
                break;
              }
            }
        }
        // Areas of 5 or less on either side are too small for a preview.
        if ((d2 <= 5.0D) || (d1 <= 5.0D)) {
          return;
        }

        AffineTransform localAffineTransform = paramGraphics2D.getTransform();
        paramGraphics2D.translate(d3, d4);

        Rectangle localRectangle = localGraph.getBoundingBox();
        // The subgraph is fitted on its tighter side: an 80 by 60 area and a 400 by 200 box give
        // min(0.2, 0.3) = 0.2.
        double d5 = Math.min(d2 / localRectangle.getWidth(), d1 / localRectangle.getHeight());
        paramGraphics2D.scale(d5, d5);
        paramGraphics2D.translate(-localRectangle.getCenterX(), -localRectangle.getCenterY());

        // Includes the current zoom so the result can be compared with the KEY_SCALE hint.
        d5 *= localAffineTransform.getScaleX();

        Double localDouble = (Double)paramGraphics2D.getRenderingHint(RenderHints.KEY_SCALE);

        GraphPainter localGraphZoomer = new GraphPainter();
        // Without a hint or above it the subgraph is painted fully; above a quarter of it,
        // coarsely; otherwise not at all.
        if ((localDouble == null) || (d5 > localDouble.doubleValue()))
        {
          localGraphZoomer.paint(paramGraphics2D, localGraph);
          paramGraphics2D.setTransform(localAffineTransform);
          return;
        }
        if (4.0D * d5 > localDouble.doubleValue()) {
          localGraphZoomer.paintCoarse(paramGraphics2D, localGraph);
        }
        // The transform is restored on every path that painted.
        paramGraphics2D.setTransform(localAffineTransform);
      }
    }
  }

  protected Insets2 getNodeBounds(NodeBounds paramNodeBounds)
  {
    if ((paramNodeBounds instanceof SizedNode)) {
      return ((SizedNode)paramNodeBounds).getSize();
    }
    // Nodes other than SizedNode get insets of 15 on each side.
    return new Insets2(15.0D, 15.0D, 15.0D, 15.0D);
  }

  public Icon getExpandedIcon()
  {
    return this.expandedIcon;
  }

  public void setExpandedIcon(Icon paramIcon) {
    this.expandedIcon = paramIcon;
  }

  public Icon getCollapsedIcon()
  {
    return this.collapsedIcon;
  }

  public void setCollapsedIcon(Icon paramIcon) {
    this.collapsedIcon = paramIcon;
  }

  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * Returns one shared LabelItem, so the result is only valid until the next call.
   */
  protected LabelItem getStyle(NodeBounds paramNodeBounds)
  {
    if (this.cachedStyle == null) {
      this.cachedStyle = new LabelItem();
      this.cachedStyle.setPosition((byte)117);
      this.cachedStyle.setDistance(1.0D);
    }
    // The owner is cleared first so the icon changes below do not act on the previous node.
    this.cachedStyle.setOwner((NodeBounds)null);
    if ((paramNodeBounds instanceof SizedNode)) {
      if (((SizedNode)paramNodeBounds).isCollapsed()) {
        // Collapsed nodes get expandedIcon and expanded ones collapsedIcon; icons are set only
        // when they differ.
        if (this.cachedStyle.getIcon() != this.expandedIcon)
          this.cachedStyle.setIcon(this.expandedIcon);
      }
      else if (this.cachedStyle.getIcon() != this.collapsedIcon)
        this.cachedStyle.setIcon(this.collapsedIcon);
      this.cachedStyle.setOwner(paramNodeBounds);
      return this.cachedStyle;
    }
    if (this.cachedStyle.getIcon() != null) {
      this.cachedStyle.setIcon((Icon)null);
    }
    this.cachedStyle.setOwner(paramNodeBounds);
    return this.cachedStyle;
  }

  /** The state label of the node (see getStyle). */
  public LabelItem getSecondaryLabel(NodeBounds paramNodeBounds)
  {
    return getStyle(paramNodeBounds);
  }

  protected HierarchyManager getGroupOf(Graph paramGraph)
  {
    return HierarchyManager.managerOf(paramGraph);
  }

  public boolean isHighlighted()
  {
    return this.highlighted;
  }

  public void setHighlighted(boolean paramBoolean)
  {
    this.highlighted = paramBoolean;
  }

  public HistoryModel place(NodeBounds paramNodeBounds, GraphSource paramGraphView, double paramDouble1, double paramDouble2, HitCollection paramHitCollection)
  {
    // Only Layering nodes are handled; a hit on the style label yields a HostView, anything else
    // null.
    if ((paramNodeBounds instanceof Layering)) {
      if (this.enabled && getStyle(paramNodeBounds).contains(paramDouble1, paramDouble2)) {
        return new HostView(this, paramNodeBounds, paramGraphView);
      }
      return null;
    }
    return null;
  }

  public void applyDefaultStyle(NodeBounds paramNodeBounds) {
    if ((paramNodeBounds instanceof Layering)) {
      LabelItem localLabelItem = ((Layering)paramNodeBounds).getLabel();
      // Only a label still equal to the default Layering label is restyled, so labels customized
      // earlier are left alone.
      if ((localLabelItem != null) && (sameStyle(localLabelItem))) {
        localLabelItem.setPosition((byte)102);
        localLabelItem.setFontSize(16);
        localLabelItem.setTextColor(Color.darkGray);
        localLabelItem.setBackgroundColor(Color.white);
        localLabelItem.setAutoSizePolicy((byte)2);
        localLabelItem.setModel((byte)1);
        localLabelItem.setDistance(0.0D);
      }
    }
  }

  private boolean sameStyle(LabelItem paramLabelItem) {
    // Uses & rather than &&, so every getter is called even after a mismatch.
    return (defaultStyle.getAlignment() == paramLabelItem.getAlignment() & defaultStyle.getFontStyle() == paramLabelItem.getFontStyle()) & 

      equalOrSameClass(defaultStyle.getFont(), paramLabelItem.getFont(), false) & equalOrSameClass(defaultStyle.getBox(), paramLabelItem.getBox(), false) & 

      equalOrSameClass(defaultStyle.getText(), paramLabelItem.getText(), false) & defaultStyle.getHorizontalTextPosition() == paramLabelItem.getHorizontalTextPosition() & defaultStyle.getVerticalTextPosition() == paramLabelItem.getVerticalTextPosition() & 

      defaultStyle.getIconTextGap() == paramLabelItem.getIconTextGap() & equalOrSameClass(defaultStyle.getTextColor(), paramLabelItem.getTextColor(), false) & 

      defaultStyle.getHeight() == paramLabelItem.getHeight() & defaultStyle.getRotationAngle() == paramLabelItem.getRotationAngle() & 

      equalOrSameClass(defaultStyle.getIcon(), paramLabelItem.getIcon(), false) & equalOrSameClass(defaultStyle.getBackgroundColor(), paramLabelItem.getBackgroundColor(), false) & defaultStyle.getAutoSizePolicy() == paramLabelItem.getAutoSizePolicy() & 

      equalOrSameClass(defaultStyle.getLineColor(), paramLabelItem.getLineColor(), false) & equalOrSameClass(defaultStyle.getConfiguration(), paramLabelItem.getConfiguration(), true) & equalOrSameClass(defaultStyle.getInsets(), paramLabelItem.getInsets(), false) & 

      defaultStyle.getModel() == paramLabelItem.getModel() & equalOrSameClass(defaultStyle.getModelParameter(), paramLabelItem.getModelParameter(), true) & equalOrSameClass(defaultStyle.getUserData(), paramLabelItem.getUserData(), false) & 

      defaultStyle.getPosition() == paramLabelItem.getPosition() & defaultStyle.getDistance() == paramLabelItem.getDistance() & equalOrSameClass(defaultStyle.getToolTipText(), paramLabelItem.getToolTipText(), false) & 

      equalOrSameClass(defaultStyle.getPadding(), paramLabelItem.getPadding(), false) & equalOrSameClass(defaultStyle.getSelectionColor(), paramLabelItem.getSelectionColor(), false) & equalOrSameClass(defaultStyle.getRenderer(), paramLabelItem.getRenderer(), true) & 

      defaultStyle.isUnderlined() == paramLabelItem.isUnderlined() & defaultStyle.getWidth() == paramLabelItem.getWidth();
  }

  /**
   * With the flag set only the classes are compared. Null matches only null.
   */
  private static boolean equalOrSameClass(Object paramObject1, Object paramObject2, boolean paramBoolean) {
    if (paramBoolean) {
      if (paramObject1 != null) {
        paramObject1 = paramObject1.getClass();
      }
      if (paramObject2 != null) {
        paramObject2 = paramObject2.getClass();
      }
    }
    return (paramObject1 == paramObject2) || ((paramObject1 != null) && (paramObject1.equals(paramObject2)));
  }

  public boolean hitTest(NodeBounds paramNodeBounds, double paramDouble1, double paramDouble2)
  {
    // A HitTester delegate decides; other delegates are tested against the node rectangle, edges
    // included.
    if ((this.delegate instanceof HitTester)) {
      if (((HitTester)this.delegate).hitTest(paramNodeBounds, paramDouble1, paramDouble2))
        return true;
    }
    else if ((paramDouble1 >= paramNodeBounds.getX()) && (paramDouble1 <= paramNodeBounds.getX() + paramNodeBounds.getWidth()) && 
      (paramDouble2 >= paramNodeBounds.getY()) && (paramDouble2 <= paramNodeBounds.getY() + paramNodeBounds.getHeight())) {
      return true;
    }
    // The label is tested even when the node itself was missed.
    if (paramNodeBounds.labelCount() > 0) {
      return paramNodeBounds.getLabel().contains(paramDouble1, paramDouble2);
    }
    return false;
  }

  static
  {
    // The reference style is the label of a freshly created Layering.
    defaultStyle = new Layering().getLabel();
  }
}
