/*
 * Views one edge from a chosen end. When forward, the start is the source and the start position
 * and extent are the layout's A values. Otherwise the start is the target and the B values are
 * used, with the end side mirrored. The start and end groups are copied once from the edge info at
 * construction. Every position and extent getter and setter reads and writes the LayoutGraph
 * directly, so changes are seen by anything else using that layout.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import layout.Anchor;
import layout.LayoutGraph;

class EdgeEnd {

  private Edge edge;
  private Anchor startGroup;
  private Anchor endGroup;
  private LayoutGraph layout;
  /**
   * Decides which end counts as the start. Every accessor branches on it.
   */
  private boolean forward;

  private EdgeEnd(final Edge edge, final LayoutGraph layout,
      final LayerNodeMapping pathSources,
      final boolean forward) {

    this.edge = edge;
    this.layout = layout;

    final GroupNode emap = pathSources.getEdgeInfo(edge);

    // Forward ends start at the plain group and end at the leading group; reversed ends swap them.
    startGroup = forward ? emap.getGroup() : emap.getLeadingGroup();
    endGroup = forward ? emap.getLeadingGroup() : emap.getGroup();

    this.forward = forward;
  }

  public Node2 startNode() {
    if (forward) {
      return edge.getSource();
    }
    return edge.getTarget();
  }

  public Node2 endNode() {
    if (!forward) {
      return edge.getSource();
    }
    return edge.getTarget();
  }

  public Anchor getStartGroup() {
    return startGroup;
  }

  public Anchor getEndGroup() {
    return endGroup;
  }

  public Edge getEdge() {
    return edge;
  }

  public boolean isEdge(final Edge other) {
    return edge.equals(other);
  }

  public Point getStartPos() {
    if (forward) {
      return layout.getPosA(edge);
    }
    return layout.getPosB(edge);
  }

  /**
   * When forward, this writes position A; otherwise it writes position B.
   */
  public void setStartPos(final Point point) {
    if (forward) {
      layout.setPosA(edge, point);
      return;
    }

    layout.setPosB(edge, point);
  }

  public Point getEndPos() {
    if (!forward) {
      return layout.getPosA(edge);
    }
    return layout.getPosB(edge);
  }

  /**
   * The mirror of setStartPos: when forward it writes B, otherwise A.
   */
  public void setEndPos(final Point point) {
    if (!forward) {
      layout.setPosA(edge, point);
      return;
    }

    layout.setPosB(edge, point);
  }

  public Point getStartExtent() {
    if (forward) {
      return layout.getExtentA(edge);
    }
    return layout.getExtentB(edge);
  }

  public void setStartExtent(final Point point) {
    if (forward) {
      layout.setExtentA(edge, point);
      return;
    }

    layout.setExtentB(edge, point);
  }

  public Point getEndExtent() {
    if (!forward) {
      return layout.getExtentA(edge);
    }
    return layout.getExtentB(edge);
  }

  public void setEndExtent(final Point point) {
    if (!forward) {
      layout.setExtentA(edge, point);
      return;
    }

    layout.setExtentB(edge, point);
  }

  EdgeEnd(final Edge edge, final LayoutGraph layout,
      final LayerNodeMapping pathSources, final boolean forward,
      final EdgeEndAccess access) {
    this(edge, layout, pathSources, forward);
  }

}
