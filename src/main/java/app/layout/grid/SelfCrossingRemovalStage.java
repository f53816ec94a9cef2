/*
 * Runs an optional inner layout, then cleans up the path of each edge, one edge at a time.
 * relocateSegment is called again and again while the edge's segments still intersect. Each pass
 * swaps the points between the crossing that Segment2 reports for the crossing point. When
 * enabled, fixSelfCrossing then shortcuts a vertical and a horizontal segment, two places apart,
 * that cross strictly. An EdgeCostModel, looked up under descriptorKey, trims the first and last
 * segments before the intersection test; segments too short to trim are left out of it.
 */
package app.layout.grid;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.geom.Polyline;
import app.geom.LineSegment;
import app.geom.Point;
import app.geom.SegmentCursor;
import app.geom.Intersections;
import app.geom.Vector2D;
import layout.Disposer;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.NodeMargins;

class SelfCrossingRemovalStage extends LayoutBase
{
  /**
   * Data provider key that maps edges to their EdgeCostModel; when there is no provider, the end
   * segments are tested without trimming.
   */
  public static final Object descriptorKey = "y.layout.router.polyline.SelfCrossingRemovalStage.LAYOUT_DESCRIPTOR_DPKEY";

  private final boolean removeSelfCrossings;

  SelfCrossingRemovalStage(boolean removeSelfCrossings)
  {
    this.removeSelfCrossings = removeSelfCrossings;
  }

  /**
   * Delegates to the inner layout when there is one, and otherwise accepts any graph.
   */
  public boolean canLayout(LayoutGraph graph)
  {
    return getLayout() != null ? getLayout().canLayout(graph) : true;
  }

  public void doLayout(LayoutGraph graph) {
    boolean earlyExit = PolylineUtil.earlyExit;

    // The inner layout runs first, so the crossing removal works on the paths it produced.
    if (getLayout() != null) {
      getLayout().doLayout(graph);
    }
    EdgeCursor cr = graph.edges();
    while (cr.ok()) {
      Edge e = cr.edge();
      while (relocateSegment(e, graph));
      if (this.removeSelfCrossings) {
        fixSelfCrossing(e, graph);
      }
      cr.next();
      if (earlyExit) break;
    }
  }

  /**
   * Compares the segment from bend i with the segment from bend i + 2, skipping the one between
   * them; paths with fewer than four bends are not checked.
   */
  private void fixSelfCrossing(Edge e, LayoutGraph graph)
  {
    boolean earlyExit = PolylineUtil.earlyExit;

    Point[] bends = graph.getEdgePath(e).getPoints();
    int i = 0; 
    while (i <= bends.length - 4) {
      LineSegment ls0 = new LineSegment(bends[i], bends[(i + 1)]);
      LineSegment ls1 = new LineSegment(bends[(i + 2)], bends[(i + 3)]);

      // Only a vertical-horizontal pair is tested; if both segments are vertical, horizontal stays
      // null and the pair is skipped.
      LineSegment vertical = PolylineUtil.isVertical(ls0) ? ls0 : PolylineUtil.isVertical(ls1) ? ls1 : null;

      LineSegment horizontal = PolylineUtil.isHorizontal(ls0) ? ls0 : PolylineUtil.isHorizontal(ls1) ? ls1 : null;

      if ((vertical != null) && (horizontal != null)) {
        double t0y = Math.min(vertical.getStart().y, vertical.getEnd().y);
        double b0y = Math.max(vertical.getStart().y, vertical.getEnd().y);

        double x = vertical.getStart().x;

        double l0x = Math.min(horizontal.getStart().x, horizontal.getEnd().x);
        double r0x = Math.max(horizontal.getStart().x, horizontal.getEnd().x);
        double y = horizontal.getStart().y;

        // Both ranges must strictly contain the other segment's coordinate; touching at an
        // endpoint does not count.
        if (((t0y < y) && (b0y > y)) && ((l0x < x) && (r0x > x)))
        {
          // keep the bends up to i, go through the crossing point and continue with bend i + 3
          EdgeChain ch = new EdgeChain();
          int j = 0;
          do {
            ch.add(bends[j]);
            j++; if (earlyExit)
              break;
          }
          while (j <= i);
          // For example, a vertical segment at x = 5 from y = 0 to 10 and a horizontal one at y =
          // 4 from x = 0 to 10 meet at (5, 4), which replaces bends i + 1 and i + 2.
          ch.add(new Point(x, y));

          int k = i + 3;
          while (k < bends.length) {
            ch.add(bends[k]);
            k++; if (earlyExit)
              return;
          }
          graph.setPath(e, ch);
          // Only the first crossing pair is removed in each call.
          break;
        }
      }
      i++;
      if (earlyExit) {
        break;
      }
    }
  }

  /**
   * Wraps each segment, with its 1-based index, in an IndexedRect, runs an intersection sweep over
   * them, and rewrites the path if Segment2 reports a crossing; it returns whether a crossing was
   * found.
   */
  private boolean relocateSegment(Edge e, LayoutGraph graph) {
    boolean earlyExit = PolylineUtil.earlyExit;

    Polyline c = Disposer.getPath(graph, e);
    int s0 = c.pointCount() - 1;

    // s0 is the segment count, so paths with fewer than four segments are left as they are.
    if (s0 < 4) {
      return false;
    }

    DataProvider ecmData = graph.getDataProvider(descriptorKey);
    EdgeCostModel ecm = ecmData == null ? null : (EdgeCostModel)ecmData.get(e);

    EdgeChain ec = new EdgeChain();

    int xi = 1;
    SegmentCursor lsc = c.segments();
    while (lsc.ok()) {
      LineSegment ls = lsc.segment();

      addSegment: {
        // the first segment starts behind the minimal length plus the source node's margin
        if ((xi == 1) && (ecm != null)) {
          double mf = ecm.getMinimalFirstSegmentLength();
          NodeMargins nm = NodeMargins.getMargins(graph, e.source());
          // Adds the source margin on the side the segment leaves through: right when x grows,
          // left when x shrinks, otherwise bottom when y grows and top if not; 1e-6 ignores tiny
          // deltas.
          margin: {
            if (ls.getDeltaX() > 1.0E-06D) {
              mf += nm.right;
              if (!earlyExit) break margin;
            }
            if (ls.getDeltaX() < -1.0E-06D) {
              mf += nm.left;
              if (!earlyExit) break margin;
            }
            if (ls.getDeltaY() > 1.0E-06D) {
              mf += nm.bottom;
              if (earlyExit) mf += nm.top;
            } else {
              mf += nm.top;
            }
          }
          // When the total is not positive or not shorter than the segment, leaving the block
          // skips every add below, so this segment is left out of the test.
          if (!(mf > 0.0D) || !(mf < ls.length())) {
            break addSegment;
          }
          Vector2D h = ls.toVector();
          h.normalize();
          h.scale(mf);

          // For example, segment (0, 0) to (100, 0) with mf = 20 gives np = (20, 0), and only (20,
          // 0) to (100, 0) is tested.
          Point np = Vector2D.add(ls.getStart(), h);
          ec.add(new IndexedRect(np, ls.getEnd(), xi, null));
          if (!earlyExit) {
            break addSegment;
          }
        }
        // the last segment ends before the minimal length plus the target node's margin
        if ((xi == s0) && (ecm != null)) {
          double ml = ecm.getMinimalLastSegmentLength();
          NodeMargins nm = NodeMargins.getMargins(graph, e.target());
          margin: {
            if (ls.getDeltaX() > 1.0E-06D) {
              ml += nm.left;
              if (!earlyExit) break margin;
            }
            if (ls.getDeltaX() < -1.0E-06D) {
              ml += nm.right;
              if (!earlyExit) break margin;
            }
            if (ls.getDeltaY() > 1.0E-06D) {
              ml += nm.top;
              if (earlyExit) ml += nm.bottom;
            } else {
              ml += nm.bottom;
            }
          }
          // As for the first segment, an unusable length leaves this segment out of the test.
          if (!(ml < ls.length()) || !(ml > 0.0D)) {
            break addSegment;
          }
          Vector2D h = new Vector2D(ls.getStart(), ls.getEnd());
          h.normalize();
          h.scale(ml);

          Point np = Vector2D.add(ls.getEnd(), h);
          ec.add(new IndexedRect(ls.getStart(), np, xi, null));
          if (!earlyExit) {
            break addSegment;
          }
        }
        // Middle segments, and end segments when there is no cost model, are tested at full
        // length.
        ec.add(new IndexedRect(ls, xi, null));
      }

      xi++;
      lsc.next();
      if (earlyExit) {
        break;
      }
    }
    Segment2 segmentGraph = new Segment2();
    Intersections.findIntersections(ec, segmentGraph);

    SweepEvent sc = Segment2.getCrossing(segmentGraph);
    if (sc != null) {
      // replace the points between the crossing segments by the crossing point
      Point[] opath = c.getPoints();
      EdgeChain npath = new EdgeChain();
      int k = 0;
      copy: while (true) {
        // Points before the start index are copied, the crossing point is added, and copying
        // resumes at the end index, so the points from the start index to the end index minus one
        // are dropped.
        if (k < sc.getStartIndex()) {
          npath.add(opath[k]);
          k++;
          if (!earlyExit) {
            continue;
          }
        } else {
          npath.add(sc.point);
        }

        k = sc.getEndIndex();
        while (k < opath.length) {
          npath.add(opath[k]);
          k++; if (earlyExit) {
            break copy;
          }
        }
        graph.setPath(e, npath);
        break;
      }
    }

    // Reports whether this pass found a crossing, so that doLayout reruns on the rewritten path.
    return Segment2.hasCrossing(segmentGraph);
  }
}
