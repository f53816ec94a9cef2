/*
 * Lets SimpleSlot offsets repeat, with setPeriod controlling the grouping.
 */
package layout.hierarchic.incremental;

import layout.Rect;

class RepeatingSlot extends SimpleSlot {
  private int cycle = -1;
  private double nextOffset;
  private double period;
  private int laneIndex = 0;

  public RepeatingSlot(final Rect rect, final int side,
      final boolean startLeft) {
    super(rect, side, startLeft);
  }

  public double nextValue() {
    // the current offset is reused until the countdown runs out
    if (getLength() <= period || cycle <= 0) {
      nextOffset = super.nextValue();
      laneIndex++;

      cycle = (int) (Math.floor(getLength() / period) - 1);
      if (laneIndex - 1 < getLength() % period) {
        cycle++;
      }
    } else {
      cycle--;
    }
    return nextOffset;
  }

  public double getMinExtent() {
    if (getLength() < 1) {
      // An empty slot takes up only its base.
      return base;
    }
    // Spans one period's worth of items: for example, period 3 adds size plus two spacings.
    return base + size + (period - 1) * spacing;
  }

  public double getMaxExtent() {
    if (getLength() < 1) {
      return base;
    }
    return base + size + (period - 1) * spacing + extra;
  }

  public void setPeriod(final double period) {
    this.period = period;
  }
}
