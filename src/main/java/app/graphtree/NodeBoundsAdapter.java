/*
 * Puts the BoundsHandler calls into effect on a Layering node, using the NodeLayout stored on the
 * node and falling back to the node's own bounds when there is none. Enabling a node that is
 * expanded and has children first records how far four check areas extend past the layout bounds,
 * then sets the flag and has the layout update the node. In every other case apply only sets the
 * flag.
 */
package app.graphtree;

import app.geom.Insets2;
import app.graph.Graph;
import app.graph.Node2;

import java.awt.geom.Rectangle2D;

final class NodeBoundsAdapter
  implements BoundsHandler
{
  final Layering node;

  public NodeBoundsAdapter(Layering node)
  {
    this.node = node;
  }

  public void apply(boolean enabled)
  {
    // Overflow is measured only when the flag turns from off to on.
    if ((!Layering.isFlag(this.node)) && (enabled)) {
      if ((!this.node.isCollapsed()) && (!isDetached())) {
        NodeLayout layout = Layering.layoutHolder(this.node).layout;
        Rectangle2D bounds = layout.getBounds(this.node);
        // For bounds x=10, width=100 the right edge maxX is 110; if rightX+rightWidth is 130, the
        // right overflow is 20.
        double maxX = bounds.getX() + bounds.getWidth();
        double maxY = bounds.getY() + bounds.getHeight();
        
        Layering.setRightOverflow(this.node, Layering.rightCheckX(this.node) + Layering.rightCheckWidth(this.node) > maxX ? 
          Layering.rightX(this.node) + Layering.rightWidth(this.node) - maxX : 0.0D);
        // Top and left overflow are measured from the layout's top or left edge inward to topY or
        // leftX; a value of 0 means the area stays inside.
        Layering.setTopOverflow(this.node, Layering.topCheckY(this.node) < bounds.getY() ? bounds.getY() - Layering.topY(this.node) : 0.0D);
        
        Layering.setBottomOverflow(this.node, Layering.bottomCheckY(this.node) + Layering.bottomCheckHeight(this.node) > maxY ? 
          Layering.bottomY(this.node) + Layering.bottomHeight(this.node) - maxY : 0.0D);
        Layering.setLeftOverflow(this.node, Layering.leftCheckX(this.node) < bounds.getX() ? bounds.getX() - Layering.leftX(this.node) : 0.0D);
        
        Layering.setFlag(this.node, enabled);
        // The layout is updated after the overflows and the flag are stored, so it sees the new
        // values.
        layout.updateLayout(this.node);
        return;
      }
      Layering.setFlag(this.node, enabled);
      return;
    }
    Layering.setFlag(this.node, enabled);
  }

  public boolean isValid()
  {
    return (this.node.isBoundsEnabled()) && (!this.node.isCollapsed());
  }

  public Rectangle2D getBounds()
  {
    NodeLayout layout = Layering.boundsHolder(this.node).layout;
    if (layout != null) {
      return layout.getBounds(this.node);
    }
    // The starting size of -1 by -1 lets fillBounds supply the real bounds.
    Rectangle2D.Double bounds = new Rectangle2D.Double(0.0D, 0.0D, -1.0D, -1.0D);
    this.node.fillBounds(bounds);
    return bounds;
  }

  public void setInsets(Insets2 insets)
  {
    this.node.setFrame(insets);
  }

  public Insets2 getInsets()
  {
    NodeLayout layout = Layering.insetsHolder(this.node).layout;
    if (layout != null) {
      return layout.getInsets(this.node);
    }
    return new Insets2(0.0D, 0.0D, 0.0D, 0.0D);
  }

  /**
   * A node counts as detached when it has no graph node, its graph has no manager, or it has no
   * children.
   */
  private boolean isDetached() {
    Node2 graphNode = this.node.getNode();
    if (graphNode == null) {
      return true;
    }
    HierarchyManager manager = getManager();
    return (manager == null) || (!manager.childrenOf(graphNode).hasCurrent());
  }

  private HierarchyManager getManager() {
    Node2 graphNode = this.node.getNode();
    if (graphNode == null) {
      return null;
    }
    Graph graph = graphNode.getGraph();
    return HierarchyManager.managerOf(graph);
  }
}
