package app.layout;

import app.util.Arrays2;

/**
 * An opening or closing scan event. A list of scan events
 * is ordered by x.
 *
 */
class ScanEvent implements Comparable {

  final boolean open; //opening or closing event
  final double x;
  final double yBegin;
  final double yEnd;
  /**
   * No constructor sets this, so it starts at 0.
   */
  int openEventCount;
  final GraphicalObject graphicalObject;

  ScanEvent(boolean open, GraphicalObject graphicalObject) {
    this(open, 0, 0, 0, graphicalObject);
  }

  ScanEvent(boolean open, double x, double yBegin, double yEnd, GraphicalObject graphic) {
    this.open = open;
    this.graphicalObject = graphic;
    this.x = x;
    // Normalizes the range so that yBegin is never above yEnd. For example, (5, 2) is stored as
    // yBegin 2 and yEnd 5.
    if (yBegin < yEnd) {
      this.yBegin = yBegin;
      this.yEnd = yEnd;
    } else {
      this.yBegin = yEnd;
      this.yEnd = yBegin;
    }
  }

  // orders by x, opening events before closing events
  public int compareTo(Object other) {
    ScanEvent e2 = (ScanEvent) other;
    int compX = Arrays2.compareDoubles(this.x, e2.x);
    if (compX != 0) {
      return compX;
    }
    // At equal x, an opening event comes first. An interval that starts where another ends is
    // therefore opened before the other is closed.
    if (this.open) {
      return (e2.open) ? 0 : -1;
    } else {
      return (e2.open) ? 1 : 0;
    }
  }

  public String toString() {
    return "Event{" +
        "open=" + open +
        ", x=" + x +
        ", yBegin=" + yBegin +
        ", yEnd=" + yEnd +
        ", openEventCount=" + openEventCount +
        ", graphicalObject=" + graphicalObject +
        '}';
  }
}
