package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.EdgeChain;

/**
 * A piece of an edge path at a horizontal band: the two points where the path crosses into or out
 * of the band (one may be missing), the path points inside, and whether the piece enters the band
 * from its border (converge, a start) or leaves it (diverge, an end).
 */
final class SweepEvent {
  private final Point first;
  private final Point second;
  private final EdgeChain contained;
  private final boolean converge;
  private final boolean diverge;

  SweepEvent(Point first, Point second, EdgeChain contained, boolean converge, boolean diverge) {
    this.first = first;
    this.second = second;
    this.contained = contained;
    this.converge = converge;
    this.diverge = diverge;
  }

  static boolean isStart(SweepEvent e) {
    return e.converge;
  }

  static boolean isEnd(SweepEvent e) {
    return e.diverge;
  }

  /** Crosses the whole band: both a start and an end. */
  static boolean isSpanning(SweepEvent e) {
    return e.converge && e.diverge;
  }

  static Point getFirst(SweepEvent e) {
    return e.first;
  }

  static Point getSecond(SweepEvent e) {
    return e.second;
  }

  /**
   * The x of the piece at height <code>y</code> (kept within the band low..high), interpolated
   * between its two points; a piece with one point gives that point's x.
   */
  static double positionOf(SweepEvent e, double low, double high, double y) {
    Point a = e.first != null ? e.first : e.second;
    Point b = e.second != null ? e.second : e.first;
    if (a == null) {
      return ((Point) e.contained.first()).x;
    }
    if (a.y == b.y) {
      return (a.x + b.x) / 2;
    }
    double h = Math.max(low, Math.min(high, y));
    double t = Math.max(0, Math.min(1, (h - a.y) / (b.y - a.y)));
    return a.x + t * (b.x - a.x);
  }
}
