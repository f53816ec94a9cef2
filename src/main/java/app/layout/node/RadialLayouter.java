package app.layout.node;

import app.geom.Point;

/** Owner of {@link AngleComparator}. */
class RadialLayouter {
  /** Angle of the direction from center to p, in radians in [0, 2 pi). */
  static double angleBetween(final Point center, final Point p) {
    final double a = Math.atan2(p.y - center.y, p.x - center.x);
    return a < 0 ? a + 2 * Math.PI : a;
  }
}
