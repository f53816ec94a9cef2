package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import java.util.Collection;
import layout.Anchor;

/**
 * Layout information of one edge of the layered graph: its port constraints (anchors) and port
 * candidates at both ends, its bus group ids, whether it is reversed, and its layout descriptor.
 * Implementations use different names for the same item; the defaults of every such group form a
 * ring, so an implementation overrides one name of each group it supports.
 */
public interface GroupNode {
  /** The node that stands for this edge, if any. */
  Node2 getNode();

  Edge getEdge();

  default Anchor getSourceAnchor() { return getStartAnchor(); }

  default Anchor getStartAnchor() { return getSourceSpec(); }

  default Anchor getSourceSpec() { return getStartPort(); }

  default Anchor getStartPort() { return getGroup(); }

  default Anchor getGroup() { return getSourceAnchor(); }

  default Anchor getTargetAnchor() { return getEndAnchor(); }

  default Anchor getEndAnchor() { return getTargetSpec(); }

  default Anchor getTargetSpec() { return getEndPort(); }

  default Anchor getEndPort() { return getLeadingGroup(); }

  default Anchor getLeadingGroup() { return getTargetAnchor(); }

  default Collection getSourceCandidates() { return getStartCandidates(); }

  default Collection getStartCandidates() { return getSourceEdges(); }

  default Collection getSourceEdges() { return getEdges(); }

  default Collection getEdges() { return getSourceCandidates(); }

  default Collection getTargetCandidates() { return getEndCandidates(); }

  default Collection getEndCandidates() { return getTargetEdges(); }

  default Collection getTargetEdges() { return getForwardEdges(); }

  default Collection getForwardEdges() { return getTargetCandidates(); }

  default Object getSourceGroup() { return getStartGroup(); }

  default Object getStartGroup() { return getKey(); }

  default Object getKey() { return getSourceGroup(); }

  default Object getTargetGroup() { return getEndGroup(); }

  default Object getEndGroup() { return getForwardKey(); }

  default Object getForwardKey() { return getTargetGroup(); }

  /** The object grouping this edge with others regardless of side; none by default. */
  default Object getTarget() { return null; }

  boolean isReversed();

  default boolean isFlipped() { return isReversed(); }

  LayoutResult getLayoutResult();

  default LayoutResult getLayoutData() { return getLayoutResult(); }

  boolean isMarked();

  boolean isSelected();

  void setSelected(boolean selected);
}
