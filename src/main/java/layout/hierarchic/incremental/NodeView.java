/*
 * Exposes a group's anchor, edges, target and key as the forward side of a layer node.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Collection;
import layout.Anchor;

class NodeView extends AbstractLayerNode {

  public NodeView(final Edge l, final GroupNode group) {
    super(l, group);
  }

  public Anchor getGroup() {
    return group.getGroup();
  }

  public Collection getEdges() {
    return group.getEdges();
  }

  public Object getTarget() {
    return group.getTarget();
  }

  public Object getKey() {
    return group.getKey();
  }

  /**
   * An exact anchor is flexible even if it is also locked, and a locked anchor is not. Without an
   * anchor, or when it is neither, the default applies.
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
}
