/*
 * Maps a Bounds box to its four edges: left and bottom are the origin coordinates, and right and
 * top add the width and height to them.
 */
package app.layout.grid;

import app.geom.Bounds;

class PolylineBoundsProvider implements BoundsAccessor
{
  public double getLeft(Bounds bb)
  {
    return bb.getX();
  }

  public double getRight(Bounds bb) {
    return bb.getX() + bb.getWidth();
  }

  public double getBottom(Bounds bb) {
    return bb.getY();
  }

  public double getTop(Bounds bb) {
    return bb.getY() + bb.getHeight();
  }
}
