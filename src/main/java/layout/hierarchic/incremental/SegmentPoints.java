package layout.hierarchic.incremental;

import app.geom.OrientedBox;
import app.geom.Point;

/**
 * The extreme corners of an oriented box: leftmost (start), rightmost (end), topmost (mid) and
 * bottommost (other).
 */
final class SegmentPoints {
  private Point start;
  private Point end;
  private Point mid;
  private Point other;

  SegmentPoints(OrientedBox box) {
    for (Point p : OrientedBox.pointsOf(box)) {
      if (start == null || p.x < start.x) start = p;
      if (end == null || p.x > end.x) end = p;
      if (mid == null || p.y < mid.y) mid = p;
      if (other == null || p.y > other.y) other = p;
    }
  }

  Point start() {
    return start;
  }

  Point end() {
    return end;
  }

  Point mid() {
    return mid;
  }

  Point other() {
    return other;
  }
}
