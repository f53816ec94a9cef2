package layout.hierarchic.incremental;

import app.geom.Point;
import layout.Rect;

/**
 * Slot of the ports on one side of a node box (0 top, 1 right, 2 bottom, 3 left): positions are
 * offsets along the side, from its left or top end, or from the other end when
 * <code>startLeft</code> is false; points lie that far along the side and the second coordinate
 * outside it. base, size and extra are the extents the slot reserves.
 */
class SimpleSlot extends AbstractGridLayout {
  private final Rect rect;
  private final int side;
  private final boolean startLeft;
  double base;
  double size;
  double extra;

  SimpleSlot(Rect rect, int side, boolean startLeft) {
    this.rect = rect;
    this.side = side;
    this.startLeft = startLeft;
  }

  /** The next offset along the side. */
  public double nextValue() {
    return getLeft();
  }

  private double along(double offset) {
    double length = side % 2 == 0 ? rect.getWidth() : rect.getHeight();
    return startLeft ? offset : length - offset;
  }

  /** x of the point <code>offset</code> along the side and <code>out</code> outside it. */
  public double sumOf(double offset, double out) {
    switch (side) {
      case 1:
        return rect.getX() + rect.getWidth() + out;
      case 3:
        return rect.getX() - out;
      default:
        return rect.getX() + along(offset);
    }
  }

  /** y of the point <code>offset</code> along the side and <code>out</code> outside it. */
  public double diffOf(double offset, double out) {
    switch (side) {
      case 0:
        return rect.getY() - out;
      case 2:
        return rect.getY() + rect.getHeight() + out;
      default:
        return rect.getY() + along(offset);
    }
  }

  /** Like createPoint, relative to the centre of the box. */
  public Point createOffset(double offset, double out) {
    return new Point(sumOf(offset, out) - rect.getX() - rect.getWidth() / 2,
        diffOf(offset, out) - rect.getY() - rect.getHeight() / 2);
  }
}
