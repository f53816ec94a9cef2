/*
 * Places a StyleSpec owner next to a NodeAnchor. The constructor splits the owner's extent and
 * padding into p1 and p2 according to its style and direction. setOffset moves the box along the
 * anchor. applyPosition then writes the owner's x and y from the anchor point, the anchor offset
 * and the stored offset.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.Node2;
import layout.Anchor;
import layout.LayoutGraph;
import layout.StyleBuilder;
import layout.StyleSpec;

class NodeBox {
  private final double size;
  private final double p2;
  private final double p1;
  private final StyleSpec owner;
  private final NodeAnchor anchor;
  private final LayoutGraph layoutContext;
  private final double gap;
  /**
   * Set later by setOffset. applyPosition adds it to the anchor's y.
   */
  private double offset;

  NodeBox(final StyleSpec owner, final boolean reversed,
      final NodeAnchor anchor, final double gap,
      final LayoutGraph layoutContext) {
    this.owner = owner;
    this.anchor = anchor;
    this.layoutContext = layoutContext;
    this.gap = gap;

    size = owner.getSize();

    final StyleBuilder style = owner.getStyle();
    // Centered styles split the extent evenly with no padding. Otherwise reversed XOR leading
    // decides which side takes extent plus pad. For example, extent 10, pad 2, not reversed and
    // leading gives p1 12 and p2 0.
    if (style.isCentered()) {
      p1 = p2 = owner.getExtent() / 2.0;
    } else if (reversed ^ style.isLeading()) {
      p1 = owner.getExtent() + LayoutPadding.padOf(owner);
      p2 = 0.0;
    } else {
      p1 = 0.0;
      p2 = owner.getExtent() + LayoutPadding.padOf(owner);
    }
  }

  public void applyPosition() {
    final Point offsetPos = layoutContext.pointOf(anchor.getPoint());
    final double xPos;
    // Some padding on the left places the owner that far before the anchor point. For example, a
    // centered extent of 10 at x 100 gives 95, so its center sits on the anchor. Otherwise x is
    // anchor + p1 - extent; for example, 100 + 12 - 10 gives 102.
    if (p2 > 0.0) {
      xPos = offsetPos.getX() + anchor.getOffset() - p2;
    } else {
      xPos = offsetPos.getX() + anchor.getOffset() + p1 - owner.getExtent();
    }
    // Centers the box's size on the anchor's y plus the offset.
    final double yPos = offsetPos.getY() + offset - getSize() * 0.5;
    getOwner().setPosition(xPos, yPos);
  }

  public NodeAnchor getAnchor() {
    return anchor;
  }

  public double getGap() {
    return gap;
  }

  public StyleSpec getOwner() {
    return owner;
  }

  public double getOffset() {
    return offset;
  }

  public void setOffset(final double offset) {
    this.offset = offset;
  }

  public double getSize() {
    return size;
  }

  public double getTotalSize() {
    return p2 + p1;
  }

  public double getLeftPad() {
    return p2;
  }

  public double getRightPad() {
    return p1;
  }

  static ProgressWrapper create(final Node2 node,
      final LayerNodeMapping layerMapping,
      final LayoutGraph layoutContext, final double positionAlong) {
    return new ProgressWrapper(node, layerMapping, layoutContext,
        positionAlong, null);
  }

  private static boolean isCompatible(final Anchor anchor,
      final byte portType) {
    // A null or free anchor accepts any port kind.
    return anchor == null || anchor.isFree()
        || anchor.getKind() == portType;
  }

  static boolean acceptsKind(final Anchor anchor,
      final byte portAccess) {
    return isCompatible(anchor, portAccess);
  }
}
