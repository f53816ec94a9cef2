package app.graphtree;

import app.geom.Insets2;
import app.graph.Graph;
import app.graph.Node2;

import java.awt.geom.Rectangle2D;

/**
 * BoundsHandler view of a Layering that records how far its checked parts reach beyond the layout
 * bounds.
 */
final class NodeBoundsAdapter
  implements BoundsHandler
{
  final Layering node;

  public NodeBoundsAdapter(Layering paramLayering)
  {
    this.node = paramLayering;
  }

  public void apply(boolean paramBoolean)
  {
    // Overflows are computed only when the flag changes from false to true; otherwise just the
    // flag is stored.
    if ((!Layering.isFlag(this.node)) && (paramBoolean)) {
      if ((!this.node.isCollapsed()) && (!isDetached())) {
        NodeLayout localNodeLayout = Layering.layoutHolder(this.node).layout;
        Rectangle2D localRectangle2D = localNodeLayout.getBounds(this.node);
        // For bounds x=10, width=100 the right edge d1 is 110; if rightX+rightWidth is 130, the
        // right overflow is 20.
        double d1 = localRectangle2D.getX() + localRectangle2D.getWidth();
        double d2 = localRectangle2D.getY() + localRectangle2D.getHeight();
        
        Layering.setRightOverflow(this.node, Layering.rightCheckX(this.node) + Layering.rightCheckWidth(this.node) > d1 ? 
          Layering.rightX(this.node) + Layering.rightWidth(this.node) - d1 : 0.0D);
        Layering.setTopOverflow(this.node, Layering.topCheckY(this.node) < localRectangle2D.getY() ? localRectangle2D.getY() - Layering.topY(this.node) : 0.0D);
        
        Layering.setBottomOverflow(this.node, Layering.bottomCheckY(this.node) + Layering.bottomCheckHeight(this.node) > d2 ? 
          Layering.bottomY(this.node) + Layering.bottomHeight(this.node) - d2 : 0.0D);
        Layering.setLeftOverflow(this.node, Layering.leftCheckX(this.node) < localRectangle2D.getX() ? localRectangle2D.getX() - Layering.leftX(this.node) : 0.0D);
        
        Layering.setFlag(this.node, paramBoolean);
        localNodeLayout.updateLayout(this.node);
        return;
      }
      // A collapsed or detached node gets the flag but no overflow update and no layout update.
      Layering.setFlag(this.node, paramBoolean);
      return;
    }
    Layering.setFlag(this.node, paramBoolean);
  }

  public boolean isValid()
  {
    return (this.node.isBoundsEnabled()) && (!this.node.isCollapsed());
  }

  public Rectangle2D getBounds()
  {
    NodeLayout localNodeLayout = Layering.boundsHolder(this.node).layout;
    if (localNodeLayout != null) {
      return localNodeLayout.getBounds(this.node);
    }
    // A width and height of -1 yield an empty rectangle if fillBounds leaves it unchanged.
    Rectangle2D.Double localDouble = new Rectangle2D.Double(0.0D, 0.0D, -1.0D, -1.0D);
    this.node.fillBounds(localDouble);
    return localDouble;
  }

  public void setInsets(Insets2 paramInsets)
  {
    this.node.setFrame(paramInsets);
  }

  public Insets2 getInsets()
  {
    NodeLayout localNodeLayout = Layering.insetsHolder(this.node).layout;
    if (localNodeLayout != null) {
      return localNodeLayout.getInsets(this.node);
    }
    return new Insets2(0.0D, 0.0D, 0.0D, 0.0D);
  }

  private boolean isDetached() {
    Node2 localNode = this.node.getNode();
    if (localNode == null) {
      return true;
    }
    HierarchyManager localGroupLayoutGraph = getManager();
    // A node counts as detached when it has no node, no manager, or no children.
    return (localGroupLayoutGraph == null) || (!localGroupLayoutGraph.childrenOf(localNode).hasCurrent());
  }

  private HierarchyManager getManager() {
    Node2 localNode = this.node.getNode();
    if (localNode == null) {
      return null;
    }
    Graph localGraph = localNode.getGraph();
    return HierarchyManager.managerOf(localGraph);
  }
}
