/*
 * Wraps an edge and its base info with its own flipped flag, which starts as the base's reversed
 * state. When the wrapper is flipped but the base is not, the group anchor and target edges move
 * to the end-route and source-edge side; otherwise they come from the base and the other side is
 * null. createSegment joins these into an EdgeCandidate and swaps its ends when reversed.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Collection;
import layout.Anchor;

/**
 * Adds reversedness to {@link NodeView}.
 */
class ConstrainedNodeWrapper extends NodeView
{
  private final Edge node;
  private boolean flipped;

  /**
   * Binds this wrapper to the specified edge and base information.
   */
  ConstrainedNodeWrapper(Edge node, GroupNode base)
  {
    super(node, base);
    this.node = node;
    this.setReversed(base.isReversed());
  }

  public Edge getEdge()
  {
    return node;
  }

  /**
   * @return <code>true</code> if this wrapper is reversed; <code>false</code> otherwise.
   */
  public boolean isReversed()
  {
    return flipped;
  }

  /**
   * Specifies whether or not this wrapper is reversed.
   */
  public void setReversed(boolean reversed)
  {
    this.flipped = reversed;
  }

  public Anchor getGroup()
  {
    // This condition is true only after setReversed(true) was called on a wrapper whose base is
    // not reversed.
    if (flipped && !view.isReversed())
    {
      return null;
    }
    return view.getGroup();
  }

  public Anchor getEndRoute()
  {
    if (flipped && !view.isReversed())
    {
      return view.getGroup();
    }
    return null;
  }

  public Collection getTargetEdges()
  {
    if (flipped && !view.isReversed())
    {
      return null;
    }
    return view.getTargetEdges();
  }

  public Collection getSourceEdges()
  {
    if (flipped && !view.isReversed())
    {
      return view.getTargetEdges();
    }
    return null;
  }

  public EdgeCandidate createSegment(boolean start, Anchor route)
  {
    // At the start end the given route becomes the source anchor; at the other end it becomes the
    // target.
    Anchor source = start ? route : getEndRoute();
    Anchor target = start ? getGroup() : route;
    EdgeCandidate c;
    if (isReversed())
    {
      // Source and target arguments swap places, and the candidate is marked reversed.
      c = new EdgeCandidate(getEdge(), getContext(), target, getTargetEdges(), source, getSourceEdges());
      c.setReversed(true);
      c.setValue(getValue());
      return c;
    }
    c = new EdgeCandidate(getEdge(), getContext(), source, getSourceEdges(), target, getTargetEdges());
    c.setValue(getValue());
    return c;
  }
}
