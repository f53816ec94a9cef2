package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import java.util.Collection;
import layout.Anchor;

/**
 * A view of an edge's info for one edge: everything not overridden is read from the viewed info,
 * side by side.
 */
abstract class AbstractLayerNode implements GroupNode {
  final Edge edge;
  final GroupNode group;
  final GroupNode view;

  AbstractLayerNode(Edge edge, GroupNode group) {
    this.edge = edge;
    this.group = group;
    this.view = group;
  }

  public Node2 getNode() {
    return group.getNode();
  }

  public Edge getEdge() {
    return edge;
  }

  public Anchor getGroup() {
    return group.getSourceAnchor();
  }

  public Anchor getLeadingGroup() {
    return group.getTargetAnchor();
  }

  public Collection getEdges() {
    return group.getSourceCandidates();
  }

  public Collection getForwardEdges() {
    return group.getTargetCandidates();
  }

  public Object getKey() {
    return group.getSourceGroup();
  }

  public Object getForwardKey() {
    return group.getTargetGroup();
  }

  public Object getTarget() {
    return group.getTarget();
  }

  public boolean isReversed() {
    return group.isReversed();
  }

  public LayoutResult getLayoutResult() {
    return group.getLayoutResult();
  }

  /** The layout descriptor of the viewed edge. */
  public LayoutResult getContext() {
    return group.getLayoutResult();
  }

  public boolean isMarked() {
    return group.isMarked();
  }

  public boolean isSelected() {
    return group.isSelected();
  }

  public void setSelected(boolean selected) {
    group.setSelected(selected);
  }

  public Object getValue() {
    return group instanceof AbstractGroupNode ? ((AbstractGroupNode) group).getValue() : null;
  }

  /** An end without exact or locked anchor may move. */
  boolean isFlexibleDefault() {
    return true;
  }
}
