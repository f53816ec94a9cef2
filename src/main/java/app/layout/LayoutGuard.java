package app.layout;

import layout.Container;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Temporarily installs itself as the core layouter of a container.
 * During doLayout it records whether its own core layouter can handle
 * the graph; canLayout puts the original core layouter of the container
 * back and returns that result.
 */
class LayoutGuard extends LayoutBase
{
  /**
   * Installs this guard as the core layouter of the given container.
   * @param host container whose core layouter is replaced.
   */
  LayoutGuard(Container host)
  {
    // The host's core layouter is replaced here; canLayout must be called later to put it back.
    this.host = host;
    wrappedNode = host.getLayout();
    host.setLayout(this);
  }
  /**
   * Records whether the core layouter can handle the graph.
   */
  public void doLayout(LayoutGraph g)
  {
    // layoutable only goes from true to false, so one rejection over several calls is kept.
    if (!wrappedNode.canLayout(g))
    {
      layoutable = false;
    }
  }

  /**
   * Restores the original core layouter and returns the recorded result.
   */
  public boolean canLayout(LayoutGraph g)
  {
    // If this is not called, the host keeps the guard as its core layouter.
    host.setLayout(wrappedNode);
    return layoutable;
  }

  /**
   * true as long as no graph was rejected.
   */
  boolean layoutable = true;
  /**
   * original core layouter of the container.
   */
  Layouter wrappedNode;
  /**
   * container that owns this layout guard layout node.
   */
  Container host;

}
