package app.layout.node;

import app.geom.Point;
import app.geom.SegmentSink;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Painter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a laid out subtree, in absolute coordinates: its root node, the subtrees added to
 * it, its bounding box and four contours (0 bottom and 2 top: along x, valued in y; 1 right and
 * 3 left: along y, valued in x; the top contour is that of the root alone). It also carries the
 * bend points of the edge into its root, written into that edge's layout by {@link #commit()}.
 * move() moves all of it, nodes included.
 */
public class Chain {
  /** Total movement of this shape since it was created. */
  public double offsetX, offsetY;

  private final LayoutGraph graph;
  private final Node2 node;
  private final List children = new ArrayList();
  private final List points = new ArrayList();
  private final SegmentSink[] borders = new SegmentSink[4];
  private Painter edgeLayout;
  private boolean closed;
  private double minX, minY, maxX, maxY;

  /** The shape of the node alone. */
  public Chain(final LayoutGraph graph, final Node2 node) {
    this.graph = graph;
    this.node = node;
    minX = graph.getX(node);
    minY = graph.getY(node);
    maxX = minX + graph.getWidth(node);
    maxY = minY + graph.getHeight(node);
    borders[0] = new SegmentSink(minX, maxX, maxY);
    borders[1] = new SegmentSink(minY, maxY, maxX);
    borders[2] = new SegmentSink(minX, maxX, minY);
    borders[3] = new SegmentSink(minY, maxY, minX);
  }

  public Node2 getNode() {
    return node;
  }

  /** The node the shape hangs from: the node of the outermost shape. */
  public Node2 getRoot() {
    return node;
  }

  public double getNodeX() {
    return graph.getX(node);
  }

  public double getNodeY() {
    return graph.getY(node);
  }

  public double getMinX() {
    return minX;
  }

  public double getMinY() {
    return minY;
  }

  public double getMaxX() {
    return maxX;
  }

  public double getMaxY() {
    return maxY;
  }

  /** Where edges attach: the center of the root. */
  public double getConnectorX() {
    return graph.getCenterX(node);
  }

  public double getConnectorY() {
    return graph.getCenterY(node);
  }

  public SegmentSink getBorder(final int side) {
    return borders[side];
  }

  public Span getSpan() {
    return new Span(minX, maxX);
  }

  /** Sets the bounding box (e.g. enlarged by insets); the contours are kept. */
  public void setBounds(final double x, final double y, final double width, final double height) {
    minX = x;
    minY = y;
    maxX = x + width;
    maxY = y + height;
  }

  public void move(final double dx, final double dy) {
    offsetX += dx;
    offsetY += dy;
    minX += dx;
    maxX += dx;
    minY += dy;
    maxY += dy;
    for (int i = 0; i < 4; i++) {
      borders[i].setLow(i % 2 == 0 ? dx : dy);
      borders[i].setHighCross(i % 2 == 0 ? dy : dx);
    }
    graph.translate(node, dx, dy);
    for (int i = 0; i < points.size(); i++) {
      final Point p = (Point) points.get(i);
      points.set(i, new Point(p.x + dx, p.y + dy));
    }
    for (int i = 0; i < children.size(); i++) {
      ((Chain) children.get(i)).move(dx, dy);
    }
  }

  /** Adds a subtree shape: box and side contours grow to hold it; it moves with this shape from now on. */
  public void add(final Chain child) {
    children.add(child);
    include(child.minX, child.minY, child.maxX, child.maxY);
    borders[0].extendHigh(child.borders[0]);
    borders[1].extendHigh(child.borders[1]);
    borders[3].extendLow(child.borders[3]);
  }

  /** Adds an edge segment to the shape (box and contours), so that later neighbors keep clear of it. */
  public void addSegment(final double x1, final double y1, final double x2, final double y2) {
    final double lx = Math.min(x1, x2), hx = Math.max(x1, x2), ly = Math.min(y1, y2), hy = Math.max(y1, y2);
    include(lx, ly, hx, hy);
    borders[0].setSpanCross(lx, hx, hy);
    borders[1].setSpanCross(ly, hy, hx);
    borders[3].setSpan(ly, hy, lx);
  }

  private void include(final double lx, final double ly, final double hx, final double hy) {
    minX = Math.min(minX, lx);
    minY = Math.min(minY, ly);
    maxX = Math.max(maxX, hx);
    maxY = Math.max(maxY, hy);
  }

  /** Appends a bend to the route of the edge into the root, unless the route was closed. */
  public void addPoint(final double x, final double y) {
    if (!closed) {
      points.add(new Point(x, y));
    }
  }

  /** Ends the route of the edge into the root: later points are ignored. */
  public void close() {
    closed = true;
  }

  /** The edge layout that receives the route. */
  public void setEdgeLayout(final Painter edgeLayout) {
    this.edgeLayout = edgeLayout;
  }

  /**
   * Writes the routes of this shape and its subtrees into their edge layouts. A route's points are
   * added from the root outward, so they are written in reverse, from the parent's end.
   */
  void commit() {
    if (edgeLayout != null) {
      edgeLayout.clear();
      for (int i = points.size() - 1; i >= 0; i--) {
        edgeLayout.add((Point) points.get(i));
      }
    }
    for (int i = 0; i < children.size(); i++) {
      ((Chain) children.get(i)).commit();
    }
  }
}
