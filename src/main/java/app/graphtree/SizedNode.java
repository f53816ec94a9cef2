package app.graphtree;

import app.geom.Insets;

/**
 * A node that can be collapsed and carries size and frame insets.
 */
public abstract interface SizedNode
{
  public abstract boolean isCollapsed();

  public abstract void setCollapsed(boolean paramBoolean);

  public abstract void setSize(Insets paramInsets);

  public abstract Insets getSize();

  public abstract void setFrame(Insets paramInsets);

  public abstract Insets getFrame();
}
