/*
 * Node state with a collapsed flag and two sets of insets, size and frame.
 */
package app.graphtree;

import app.geom.Insets2;

public abstract interface SizedNode
{
  public abstract boolean isCollapsed();

  public abstract void setCollapsed(boolean collapsed);

  public abstract void setSize(Insets2 insets);

  public abstract Insets2 getSize();

  public abstract void setFrame(Insets2 insets);

  public abstract Insets2 getFrame();
}
