package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutGraph;
import layout.Painter;
import layout.Rect;

/**
 * Plain orthogonal edge routing. A routed edge runs between the centers of its end nodes with
 * horizontal and vertical segments only: no bend when the centers share x or y, else one bend,
 * taken at the corner whose path crosses fewer other node boxes. A self loop goes around the
 * upper right corner of its node at the given distance.
 */
public class EdgeRouter {

    /** Routes every edge of the graph. */
    protected void doLayout2(LayoutGraph g) {
        canLayout2(g);
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            route(g, ec.edge(), 10);
        }
    }

    /** Rejects a graph with a node box that is not finite. */
    protected void canLayout2(LayoutGraph g) {
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            Rect r = g.getNodeLayout(nc.node());
            if (!Double.isFinite(r.getX() + r.getY() + r.getWidth() + r.getHeight())) {
                throw new IllegalArgumentException("node box not finite: " + nc.node());
            }
        }
    }

    static void route(LayoutGraph g, Edge e, double distance) {
        Painter path = g.getEdgeLayout(e);
        path.clear();
        path.setSourcePoint(Point.ORIGIN);
        path.setTargetPoint(Point.ORIGIN);
        Rect s = g.getNodeLayout(e.source());
        double sx = s.getCenterX(), sy = s.getCenterY();
        if (e.isSelfLoop()) {
            double right = s.getX() + s.getWidth() + distance, top = s.getY() - distance;
            path.add(new Point(sx, top));
            path.add(new Point(right, top));
            path.add(new Point(right, sy));
            return;
        }
        Rect t = g.getNodeLayout(e.target());
        double tx = t.getCenterX(), ty = t.getCenterY();
        if (sx == tx || sy == ty) {
            return;
        }
        Point horizontalFirst = new Point(tx, sy);
        Point verticalFirst = new Point(sx, ty);
        path.add(crossings(g, e, sx, sy, horizontalFirst, tx, ty)
                <= crossings(g, e, sx, sy, verticalFirst, tx, ty) ? horizontalFirst : verticalFirst);
    }

    /** Number of boxes of nodes other than the end nodes that the two segments cross. */
    private static int crossings(LayoutGraph g, Edge e, double sx, double sy, Point bend, double tx, double ty) {
        int count = 0;
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            if (n == e.source() || n == e.target()) continue;
            Rect r = g.getNodeLayout(n);
            if (crosses(r, sx, sy, bend.x, bend.y) || crosses(r, bend.x, bend.y, tx, ty)) count++;
        }
        return count;
    }

    private static boolean crosses(Rect r, double x1, double y1, double x2, double y2) {
        return Math.max(x1, x2) >= r.getX() && Math.min(x1, x2) <= r.getX() + r.getWidth()
                && Math.max(y1, y2) >= r.getY() && Math.min(y1, y2) <= r.getY() + r.getHeight();
    }
}
