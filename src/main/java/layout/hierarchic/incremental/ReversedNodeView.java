/*
 * Mirrors NodeView for the reversed side. The group's anchor, edges and key are exposed as the
 * leading group, the forward edges and the forward key. isReversed returns the opposite of the
 * group's own flag.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Collection;
import layout.Anchor;

class ReversedNodeView extends AbstractLayerNode {

  public ReversedNodeView(final Edge l, final GroupNode group) {
    super(l, group);
  }

  public Anchor getLeadingGroup() {
    return group.getGroup();
  }

  public Collection getForwardEdges() {
    return group.getEdges();
  }

  public Object getTarget() {
    return group.getTarget();
  }

  public Object getForwardKey() {
    return group.getKey();
  }

  /**
   * Exact anchors are flexible even when locked, and locked ones are not. Anything else falls back
   * to the default.
   */
  public boolean isFlexible() {
    final Anchor anchor = group.getGroup();
    if (anchor != null) {
      if (anchor.isExact()) {
        return true;
      }
      if (anchor.isLocked()) {
        return false;
      }
    }
    return isFlexibleDefault();
  }

  public boolean isReversed() {
    return !group.isReversed();
  }
}
