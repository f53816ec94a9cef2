package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import java.util.Collection;
import layout.Anchor;

/**
 * Base of the edge infos: holds the layout descriptor, the reversed flag, the selection flag and
 * a free value. Without overrides the edge has no anchors, candidates or groups.
 */
abstract class AbstractGroupNode implements GroupNode {
  final LayoutResult layoutResult;
  boolean reversed;
  boolean selected;
  Object value;

  AbstractGroupNode(LayoutResult layoutResult) {
    this.layoutResult = layoutResult;
  }

  public Node2 getNode() {
    return null;
  }

  public Edge getEdge() {
    return null;
  }

  public Anchor getSourceSpec() {
    return null;
  }

  public Anchor getTargetSpec() {
    return null;
  }

  public Collection getSourceEdges() {
    return null;
  }

  public Collection getTargetEdges() {
    return null;
  }

  public Object getSourceGroup() {
    return null;
  }

  public Object getTargetGroup() {
    return null;
  }

  public LayoutResult getLayoutResult() {
    return layoutResult;
  }

  public boolean isReversed() {
    return reversed;
  }

  public void reverse(boolean reverse) {
    this.reversed = reverse;
  }

  public void setReversed(boolean reverse) {
    reverse(reverse);
  }

  public boolean isMarked() {
    return false;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /** Without a side named by the anchors, the source side is preferred. */
  boolean isDefaultSourcePreferred() {
    return true;
  }
}
