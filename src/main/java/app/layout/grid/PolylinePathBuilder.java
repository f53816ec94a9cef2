/*
 * Sorts the segments of an edge's route into horizontal, vertical or free (FREE or BOTH), and
 * rebuilds the route as a chain of bends with a length recorded for each bend. The constructor
 * fills three parallel arrays in one pass over the segments from PolylineUtil.getSegments: a type,
 * a fixed coordinate and, for some free segments, an Interval. For each axis-parallel segment,
 * addBend looks back two places and sets the interval of a free segment that lies between two
 * axis-parallel ones. buildPathFor runs buildPath, which reads those types and intervals to place
 * the bends. It then hands the edge, the new segments and the lengths to a RouteSlot.
 */
package app.layout.grid;

import app.graph.Edge;
import app.geom.LineSegment;
import app.geom.Point;
import java.util.ArrayList;
import java.util.List;
import layout.LayoutGraph;

class PolylinePathBuilder
{
  /**
   * Segment type codes; isFree treats TYPE_FREE and TYPE_BOTH alike.
   */
  static final byte TYPE_HORIZONTAL = 0;
  static final byte TYPE_VERTICAL = 1;
  static final byte TYPE_FREE = 2;
  static final byte TYPE_BOTH = 3;
  final Edge edge;
  final LineSegment[] segments;
  final byte[] segmentTypes;
  /**
   * Set only for a free segment whose two neighbours are axis-parallel; the other entries stay
   * null.
   */
  final Interval[] intervals;
  /**
   * A horizontal segment stores its y and a vertical one its x; a free segment stores its start x
   * after a horizontal segment and its start y otherwise, including at index 0.
   */
  final double[] coordinates;

  PolylinePathBuilder(Edge e, LayoutGraph grid)
  {
    boolean earlyExit = PolylineUtil.earlyExit;

    this.edge = e;
    this.segments = PolylineUtil.getSegments(e, grid);

    this.segmentTypes = new byte[this.segments.length];
    this.intervals = new Interval[this.segments.length];
    this.coordinates = new double[this.segments.length];

    int i = 0;
    while (i < this.segments.length) {
      LineSegment ml = this.segments[i];

      boolean b0 = PolylineUtil.isHorizontal(ml);
      classify: {
        // A segment that passes the horizontal test is never checked for vertical, so horizontal
        // wins.
        if ((b0) || (PolylineUtil.isVertical(ml))) {
          this.segmentTypes[i] = (b0 ? TYPE_HORIZONTAL : TYPE_VERTICAL);
          this.coordinates[i] = (b0 ? ml.getStart().getY() : ml.getStart().getX());
          // Called only now, because the interval of the free segment at i - 1 depends on the
          // axis-parallel segment at i.
          addBend(i);
          if (!earlyExit) {
            break classify;
          }
        }
        // A slope that PolylineUtil treats as unconstrained makes the segment FREE; any other
        // slanted segment becomes BOTH.
        if (PolylineUtil.isUnconstrained(ml.getSlope())) {
          this.segmentTypes[i] = TYPE_FREE;
          if (earlyExit) {
            this.segmentTypes[i] = TYPE_BOTH;
          }
        } else {
          this.segmentTypes[i] = TYPE_BOTH;
        }
        this.coordinates[i] = (i > 0 && this.segmentTypes[(i - 1)] == 0 ? ml
          .getStart().getX() : ml.getStart().getY());
      }
      i++; if (earlyExit)
        break;
    }
  }

  // a free segment between two axis-parallel ones gets the range its coordinate may take
  private void addBend(int index)
  {
    boolean earlyExit = PolylineUtil.earlyExit;

    if ((index > 1) && (isFree(index - 1)) && (!isFree(index - 2)))
    {
      // Same orientation on both sides, as in horizontal-free-horizontal: the free segment's
      // interval spans its own start and end, on x for horizontal neighbours and on y for vertical
      // ones.
      if (this.segmentTypes[index] == this.segmentTypes[(index - 2)]) {
        LineSegment s = this.segments[(index - 1)];
        if (this.segmentTypes[index] == 0) {
          this.intervals[(index - 1)] = new Interval(
            s.getStart().getX(), s.getEnd().getX());
          if (!earlyExit) {
            return;
          }
        }
        this.intervals[(index - 1)] = new Interval(
          s.getStart().getY(), s.getEnd().getY());
        if (!earlyExit) {
          return;
        }
      }
      // Perpendicular neighbours pin the bend, so the interval collapses to one value; for
      // example, a horizontal segment at y = 40 gives [40, 40].
      double c = this.segmentTypes[index] == 0 ? this.segments[index]
        .getStart().getY() : this.segments[index].getStart().getX();

      this.intervals[(index - 1)] = new Interval(c, c);
    }
  }

  public boolean isFree(int index) {
    return (this.segmentTypes[index] == TYPE_FREE) || (this.segmentTypes[index] == TYPE_BOTH);
  }

  /**
   * Walks the segments from index 1, moving lastBend one bend at a time, and closes the chain at
   * the end of the last segment.
   */
  private RouteSlot buildPath(RouteContext lsConfig)
  {
    boolean earlyExit = PolylineUtil.earlyExit;

    List lengths = new ArrayList(this.segments.length);
    List segm = new ArrayList(this.segments.length);

    Point lastBend = this.segments[0].getStart();

    int i = 1;
    while (true) {
      if (i >= this.segments.length) {
        segm.add(new LineSegment(lastBend, this.segments[(this.segments.length - 1)].getEnd()));
        break;
      }
      Point ep = this.segments[i].getStart();
      byte sType = this.segmentTypes[i];
      if (earlyExit) {
        break;
      }

      switch (sType) {
      case 0:
        // The bend is skipped when a free segment follows a vertical one, because the free case
        // has already placed it; otherwise the route moves vertically to ep's y and records the
        // horizontal gap to ep.
        if ((!isFree(i - 1)) || (i < 2) || (this.segmentTypes[(i - 2)] != 1)) {
          Point bp = new Point(lastBend.getX(), ep.getY());
          segm.add(new LineSegment(lastBend, bp));

          lengths.add(new Double(Math.abs(lastBend.getX() - ep.getX())));
          lastBend = bp;
        }
        break;
      case 1:
        // Mirror of the horizontal case: the route moves along x to ep and records the vertical
        // gap.
        if ((!isFree(i - 1)) || (i < 2) || (this.segmentTypes[(i - 2)] != 0)) {
          Point bp = new Point(ep.getX(), lastBend.getY());
          segm.add(new LineSegment(lastBend, bp));

          lengths.add(new Double(Math.abs(lastBend.getY() - ep.getY())));
          lastBend = bp;
        }
        break;
      default:
        // A free segment puts its bend at the interval's value along the previous segment's axis;
        // for example, lastBend (10, 5) after a horizontal segment with value 30 gives a bend at
        // (30, 5) and a length of |30 - ep.x|.
        double bn = this.intervals[i].getValue();
        boolean bHoriz = this.segmentTypes[(i - 1)] == 0;
        Point bp = bHoriz ? new Point(bn, lastBend.getY()) : new Point(
          lastBend.getX(), bn);

        segm.add(new LineSegment(lastBend, bp));
        double distance = bHoriz ? bn - ep.getX() : bn - ep.getY();

        lengths.add(new Double(Math.abs(distance)));
        lastBend = bp;
      }
      i++;
    }

    LineSegment[] sm = (LineSegment[])segm.toArray(new LineSegment[segm.size()]);

    return new RouteSlot(this.edge, sm, lengths, lsConfig);
  }

  static RouteSlot buildPathFor(PolylinePathBuilder pathBuilder, RouteContext lsConfig)
  {
    return pathBuilder.buildPath(lsConfig);
  }
}
