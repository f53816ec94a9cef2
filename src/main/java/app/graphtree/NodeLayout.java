/*
 * The three layout calls a node uses for its insets, bounds and layout updates.
 */
package app.graphtree;

import app.geom.Insets2;
import app.table.NodeBounds;

import java.awt.geom.Rectangle2D;

public interface NodeLayout
{
  public abstract Insets2 getInsets(NodeBounds bounds);

  public abstract Rectangle2D getBounds(NodeBounds bounds);

  public abstract void updateLayout(NodeBounds bounds);
}
