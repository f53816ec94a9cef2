package layout.hierarchic.incremental;

import app.geom.Point;
import app.geom.SegmentSink;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.List;
import layout.Anchor;
import layout.LayoutGraph;
import layout.Rect;

/**
 * Routes the self-loops of one node orthogonally around it, in the coordinates the node box has
 * at the call. A loop leaves its node on the side of its start anchor and enters it on the side
 * of its end anchor (by default, for the top-down direction 0, it leaves on the right and enters
 * at the top; other directions turn these sides). The k-th loop of a node keeps k times its
 * spacing from the box, so loops do not overlap. With a routing mode other than 0 a loop has no
 * corner bend between its two sides.
 */
class PortRouter {
  static final Object OFFSET_KEY = "layout.hierarchic.incremental.PortRouter.OFFSET_KEY";
  static final Object SIZE_KEY = "layout.hierarchic.incremental.PortRouter.SIZE_KEY";
  static final Object PORT_KEY = "layout.hierarchic.incremental.PortRouter.PORT_KEY";
  static final Object SPAN_KEY = "layout.hierarchic.incremental.PortRouter.SPAN_KEY";
  static final Object FLAG_KEY = "layout.hierarchic.incremental.PortRouter.FLAG_KEY";
  static final Object HEIGHT_KEY = "layout.hierarchic.incremental.PortRouter.HEIGHT_KEY";

  private final double horizontalSpacing;
  private final double verticalSpacing;
  private LayerNodeMapping mapping;
  private byte direction;
  private int routingMode;

  PortRouter(double horizontalSpacing, double verticalSpacing) {
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
  }

  void setNodeMapping(LayerNodeMapping mapping) {
    this.mapping = mapping;
  }

  void setDirection(byte direction) {
    this.direction = direction;
  }

  void setRoutingMode(int routingMode) {
    this.routingMode = routingMode;
  }

  /**
   * Routes the self-loops among the edges listed from <code>first</code> on. The anchors come from
   * <code>startAnchors</code> and <code>endAnchors</code>; the spacing of a loop from the graph's
   * OFFSET_KEY provider, else from its layout descriptor, else the router's spacing.
   */
  void route(LayoutGraph graph, Node2 node, ListEntry first, DataProvider startAnchors, DataProvider endAnchors,
      SegmentSink[] sinks, NodeFilter filter, GridLayoutSupport grid) {
    Rect box = graph.getLayout(node);
    DataProvider offsets = graph.getDataProvider(OFFSET_KEY);
    int k = 0;
    for (ListEntry le = first; le != null; le = le.next()) {
      Edge e = (Edge) le.getValue();
      if (e.source() != node || e.target() != node) {
        continue;
      }
      k++;
      double spacing = offsets != null ? offsets.getDouble(e) : spacingOf(e);
      if (grid != null && grid.isEnabled()) {
        spacing = Math.max(grid.snap(spacing), spacing);
      }
      int from = sideOf((Anchor) startAnchors.get(e), 1);
      int to = sideOf((Anchor) endAnchors.get(e), 0);
      Point ps = onSide(box, from, k);
      Point pt = onSide(box, to, k);
      Point qs = outward(ps, from, k * spacing);
      Point qt = outward(pt, to, k * spacing);
      List<Point> bends = new ArrayList<>();
      bends.add(qs);
      if (routingMode == 0 && qs.x != qt.x && qs.y != qt.y) {
        bends.add(from % 2 == 0 ? new Point(qt.x, qs.y) : new Point(qs.x, qt.y));
      }
      bends.add(qt);
      graph.setSourcePoint(e, ps);
      graph.setTargetPoint(e, pt);
      graph.setBends(e, bends);
    }
  }

  private double spacingOf(Edge e) {
    GroupNode info = mapping == null ? null : mapping.getEdgeInfo(e);
    if (info != null && info.getLayoutResult() != null) {
      return info.getLayoutResult().getSpacing();
    }
    return Math.max(horizontalSpacing, verticalSpacing);
  }

  /** The side index of the anchor, turned by the direction; <code>fallback</code> for none. */
  private int sideOf(Anchor anchor, int fallback) {
    int side = AngleUtils.toSideIndex(anchor == null ? 0 : anchor.getSide(), -1);
    return side >= 0 ? side : (fallback + direction) & 3;
  }

  /** The k-th port of a side, k steps of a fifth of the side from its left or upper end. */
  private static Point onSide(Rect r, int side, int k) {
    double fx = Math.min(k, 4) / 5.0;
    switch (side) {
      case 0:
        return new Point(r.getX() + r.getWidth() * fx, r.getY());
      case 1:
        return new Point(r.getX() + r.getWidth(), r.getY() + r.getHeight() * fx);
      case 2:
        return new Point(r.getX() + r.getWidth() * fx, r.getY() + r.getHeight());
      default:
        return new Point(r.getX(), r.getY() + r.getHeight() * fx);
    }
  }

  private static Point outward(Point p, int side, double d) {
    switch (side) {
      case 0:
        return new Point(p.x, p.y - d);
      case 1:
        return new Point(p.x + d, p.y);
      case 2:
        return new Point(p.x, p.y + d);
      default:
        return new Point(p.x - d, p.y);
    }
  }
}
