package app.layout;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.geom.Point;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;

/**
 * Layout algorithm that moves the first and last path points of the edges
 * that lie outside of their node's bounding box onto the bounding box's border.
 */
public class BendClipper extends LayoutBase {

  /**
   * Returns true if the given graph can be layouted by this algorithm.
   * This implementation returns true if there is no decorated algorithm
   * or if the decorated algorithm can be applied.
   * @param graph the graph
   */
  public boolean canLayout(LayoutGraph graph) {
    Layouter algo = getLayout();
    return algo == null || algo.canLayout(graph);
  }

  /**
   * Runs the algorithm on the given graph view.
   * @param graph the graph
   */
  public void doLayout(LayoutGraph graph) {
    // Every edge is visited from both of its nodes. Its start point is clipped on the visit from
    // the source, and its end point on the visit from the target. A self-loop gets both in one
    // visit.
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node2 rootNode = nc.node();
      Node2 sourceNode = rootNode;
      EdgeCursor ec = sourceNode.edges();
      for (; ec.ok(); ec.next()) {
        Edge edge = ec.edge();
        EdgeChain ec_chain = graph.getPath(edge);
        sourceNode = edge.source();
        if (sourceNode == rootNode) {
          //clip start point
          ListEntry start = ec_chain.getCell(0);
          // Requires each path to hold at least one point. The first cell is the start point and
          // the last cell the end point.
          Point startPoint = (Point) start.getInfo();
          Rect nodeBounds = graph.getRectangle(rootNode);
          double x_sp = startPoint.getX(), y_sp = startPoint.getY(),
              nx_sp = nodeBounds.getX(), ny_sp = nodeBounds.getY();
          //check that point is in node box
          if (!(y_sp >= ny_sp && y_sp <= ny_sp + nodeBounds.getHeight()
              && x_sp >= nx_sp && x_sp <= nx_sp + nodeBounds.getWidth())) {
            clipToBox(nodeBounds, start);
          }
        }
        if (edge.target() == rootNode) {
          //clip end point
          ListEntry end = ec_chain.getCell(ec_chain.size() - 1);
          Point endPoint = (Point) end.getInfo();
          Rect nodeBounds = graph.getRectangle(rootNode);
          double x_ep = endPoint.getX(), y_ep = endPoint.getY(),
              nx_ep = nodeBounds.getX(), ny_ep = nodeBounds.getY();
          //check that point is in node box
          if (!(y_ep >= ny_ep && y_ep <= ny_ep + nodeBounds.getHeight()
              && x_ep >= nx_ep && x_ep <= nx_ep + nodeBounds.getWidth())) {
            clipToBox(nodeBounds, end);
          }
        }
        // The path is written back on every visit, even when no point was moved.
        graph.setPath(edge, ec_chain);
      }
    }
  }

  /**
   * Clips a ListEntry in the given bounding box.
   * @param box node bound rectangle
   * @param entry the entry for a start/end point of an edge
   */
  private void clipToBox(Rect box, ListEntry entry) {
    Point start;
    start = (Point) entry.getInfo();
    // Each coordinate is clamped on its own, so a point beyond a corner lands on that corner. For
    // a box (0,0,10,10), the point (15,-3) becomes (10,0). Points on the border count as inside
    // and stay unchanged.
    double nx = box.getX(), ny = box.getY(), x = start.getX(), y = start.getY();
    if (y < ny) { //top
      start = new Point(start.x, ny);
      entry.setInfo(start);
    }
    if (x < nx) { //left
      start = new Point(nx, start.y);
      entry.setInfo(start);
    }
    if (y > ny + box.getHeight()) { //bottom
      start = new Point(start.x, ny + box.getHeight());
      entry.setInfo(start);
    }
    if (x > nx + box.getWidth()) { //right
      start = new Point(nx + box.getWidth(), start.y);
      entry.setInfo(start);
    }
  }
}
