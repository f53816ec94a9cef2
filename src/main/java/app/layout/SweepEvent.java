/*
 * Sweep event holding a point, a type (start, point or end) and a horizontal flag. Events are
 * ordered first by the point's sweep coordinate and then by type. Both constructors are private,
 * so instances are only made inside this class, and other code reads events through the static
 * accessors.
 */
package app.layout;

import app.geom.Point;
import app.util.Arrays2;

/**
 * SweepEvent with a coordinate and an event type.
 */
class SweepEvent implements Comparable {
  ////////////////////////////////////////////
  // Sweep Event Types
  //
  private static final int START = 0;
  /**
   * The numeric order of the type codes breaks ties in compareTo: at equal coordinates START sorts
   * before POINT, which sorts before END.
   */
  private static final int POINT = 1;
  private static final int END = 2;

  ////////////////////////////////////////////
  // private fields

  private final int type;
  private final Point point;
  private final Point otherPoint;
  private final boolean horizontal;
  private final boolean fixed;

  ///////////////////////////
  // constructors


  private SweepEvent(Point point, boolean horizontal) {
    // Single-point events have no other point and are never fixed.
    this(point, null, POINT, horizontal, false);
  }

  private SweepEvent(
      Point point, Point otherPoint,
      int type, boolean horizontal, boolean fixed) {

    this.otherPoint = otherPoint;
    this.type = type;
    this.point = point;
    this.horizontal = horizontal;
    this.fixed = fixed;
  }

  ////////////////////////////////////////////
  // getters and setters

  private int getType() {
    return type;
  }

  private double getSweepCoordinate() {
    // Which coordinate is taken from the point depends on the horizontal flag, and compareTo
    // relies on it.
    return CoordinateUtil.coordinate(point, horizontal);
  }

  private Point getPoint() {
    return point;
  }

  private boolean isHorizontal() {
    return horizontal;
  }

  public boolean isFixed() {
    return fixed;
  }

  ////////////////////////////////////////////
  // implementing Comparable interface

  /**
   * Orders SweepEvents by their sweep coordinate
   * and then by their type.
   */
  public int compareTo(Object o) {
    final SweepEvent event = (SweepEvent) o;
    int res = CoordinateUtil.compare(getSweepCoordinate(),
        event.getSweepCoordinate());
    if (res == 0) {
      // Example: two events at coordinate 5.0, one END and one START, compare types 2 and 0, so
      // START comes first.
      res = (Arrays2.compareInts(getType(), event.getType()));
    }
    return res;
  }

  ////////////////////////////////////////////
  // overwriting object method

  public String toString() {
    return "SweepEvent [" +
        typeName(type) +
        ", " +
        "horizontal=" + horizontal + ", " +
        "fixed=" + fixed + ", " +
        point + ']';
  }

  private static String typeName(final int type) {
    switch (type) {
      case START:
        return "START";
      case POINT:
        return "POINT";
      case END:
        return "END";
      // Any code other than 0, 1 or 2 prints as NONE.
      default:
        return "NONE";

    }
  }

  //////////////////////////////////////////////////////
  // static accessors

  static boolean isHorizontalOf(SweepEvent e) {
    return e.isHorizontal();
  }

  static Point pointOf(SweepEvent e) {
    return e.getPoint();
  }

  static int typeOf(SweepEvent e) {
    return e.getType();
  }
}
