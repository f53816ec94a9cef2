package layout;

import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Polyline;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Static layout utilities: path resets, bounding boxes, path clipping. */
public final class Disposer {
    private Disposer() {
    }

    /** Removes all bends and puts every edge end at its node center. */
    public static void resetPaths(LayoutGraph g) {
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Painter p = g.getEdgeLayout(ec.edge());
            p.clear();
            p.setSourcePoint(Point.ORIGIN);
            p.setTargetPoint(Point.ORIGIN);
        }
    }

    /**
     * The union of the boxes of the given nodes and, if edges is not null, of the paths of the given
     * edges; node labels, edge labels and node margins are added when the flags say so. Nothing
     * given: an empty rectangle (width -1).
     */
    public static Rectangle2D computeBounds(LayoutGraph g, NodeCursor nodes, EdgeCursor edges,
            boolean nodeLabels, boolean edgeLabels, boolean margins) {
        Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
        for (; nodes != null && nodes.ok(); nodes.next()) {
            Node2 n = nodes.node();
            add(r, margins ? NodeMargins.nodeBounds(g, n) : g.getBounds(n));
            if (nodeLabels) {
                for (Port p : g.getNodePorts(n)) {
                    add(r, p.getLayout().getBounds());
                }
            }
        }
        for (; edges != null && edges.ok(); edges.next()) {
            Edge e = edges.edge();
            for (Point p : g.getEdgePath(e).getPoints()) {
                add(r, new Rectangle2D.Double(p.x, p.y, 0, 0));
            }
            if (edgeLabels) {
                for (Placeable p : g.getEdgePorts(e)) {
                    add(r, p.getLayout().getBounds());
                }
            }
        }
        return r;
    }

    private static void add(Rectangle2D r, app.geom.Bounds b) {
        add(r, new Rectangle2D.Double(b.x, b.y, b.width, b.height));
    }

    private static void add(Rectangle2D r, Rectangle2D b) {
        app.geom.Orientation.union(r, b, r);
    }

    public static Rectangle2D computeBounds(LayoutGraph g, NodeCursor nodes) {
        return computeBounds(g, nodes, null, false, false, false);
    }

    public static Rectangle2D getBoundingBox(LayoutGraph g, NodeCursor nodes, EdgeCursor edges,
            boolean nodeLabels, boolean edgeLabels, boolean margins) {
        return computeBounds(g, nodes, edges, nodeLabels, edgeLabels, margins);
    }

    public static Rectangle2D getBoundingBox(LayoutGraph g, NodeCursor nodes) { return computeBounds(g, nodes); }

    public static Rectangle2D boundsOf(LayoutGraph g, NodeCursor nodes) { return computeBounds(g, nodes); }

    public static Rectangle2D unionBounds(LayoutGraph g, NodeCursor nodes) { return computeBounds(g, nodes); }

    /** The whole path of an edge in absolute coordinates. */
    public static Polyline getPath(LayoutGraph g, Edge e) {
        return g.getEdgePath(e);
    }

    /** Whether some segment of the edge path meets the rectangle. */
    public static boolean intersects(LayoutGraph g, Edge e, Rectangle2D rect) {
        Point[] p = g.getEdgePath(e).getPoints();
        for (int i = 0; i + 1 < p.length; i++) {
            if (rect.intersectsLine(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y)) {
                return true;
            }
        }
        return false;
    }

    /** Turns an edge layout around: bends in reverse order, source and target point swapped. */
    public static void reverse(Painter p) {
        Collections.reverse(p);
        Point s = p.getSourcePoint();
        p.setSourcePoint(p.getTargetPoint());
        p.setTargetPoint(s);
    }

    /** Gives the edge layout to the same bends and end points as from. */
    static void copy(Painter from, Painter to) {
        to.clear();
        to.addAll(from);
        to.setSourcePoint(from.getSourcePoint());
        to.setTargetPoint(from.getTargetPoint());
    }

    /** Removes the bends of an edge layout. */
    public static void dispose(Painter p) {
        p.clear();
    }

    /** Moves the nodes of a cursor by (dx, dy). */
    public static void shift(LayoutGraph g, app.graph.NodeCursor nodes, double dx, double dy) {
        for (; nodes.ok(); nodes.next()) {
            g.translate(nodes.node(), dx, dy);
        }
    }

    /** Whether the box has a NaN or infinite coordinate or size. */
    public static boolean isInvalid(OrientedBox b) {
        double[] v = {b.getAnchor().x, b.getAnchor().y, b.getWidth(), b.getHeight(), b.getDx(), b.getDy()};
        for (double d : v) {
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return true;
            }
        }
        return false;
    }

    /** Turns the box upright (up vector (0,-1)) around its center. */
    public static void normalize(OrientedBox b) {
        Point c = b.getCenter();
        b.setDirection(0, -1);
        b.setAnchor(new Point(c.x - b.getWidth() / 2, c.y + b.getHeight() / 2));
    }

    /**
     * The part of the edge path outside both end boxes: from where it leaves the source box to where
     * it enters the target box. Empty when no part lies outside.
     */
    public static Polyline shapeBetween(Painter edge, Rect source, Rect target) {
        List<Point> pts = new ArrayList<Point>();
        Point s = edge.getSourcePoint(), t = edge.getTargetPoint();
        pts.add(new Point(source.getCenterX() + s.x, source.getCenterY() + s.y));
        pts.addAll(edge);
        pts.add(new Point(target.getCenterX() + t.x, target.getCenterY() + t.y));
        Rectangle2D sr = new Rectangle2D.Double(source.getX(), source.getY(), source.getWidth(), source.getHeight());
        Rectangle2D tr = new Rectangle2D.Double(target.getX(), target.getY(), target.getWidth(), target.getHeight());
        int i = 0;
        while (i + 1 < pts.size() && sr.contains(pts.get(i + 1).x, pts.get(i + 1).y)) {
            i++;
        }
        int j = pts.size() - 1;
        while (j - 1 > i && tr.contains(pts.get(j - 1).x, pts.get(j - 1).y)) {
            j--;
        }
        if (i + 1 >= pts.size() || j <= i) {
            return new Polyline();
        }
        List<Point> out = new ArrayList<Point>(pts.subList(i, j + 1));
        out.set(0, exit(sr, out.get(1), out.get(0)));
        out.set(out.size() - 1, exit(tr, out.get(out.size() - 2), out.get(out.size() - 1)));
        return new Polyline(out);
    }

    /** Where the segment from outside point a to point b first meets the border of r (b if never). */
    private static Point exit(Rectangle2D r, Point a, Point b) {
        if (!r.contains(b.x, b.y) || r.contains(a.x, a.y)) {
            return b;
        }
        double lo = 0, hi = 1;
        for (int k = 0; k < 50; k++) {
            double m = (lo + hi) / 2;
            if (r.contains(a.x + (b.x - a.x) * m, a.y + (b.y - a.y) * m)) {
                hi = m;
            } else {
                lo = m;
            }
        }
        return new Point(a.x + (b.x - a.x) * hi, a.y + (b.y - a.y) * hi);
    }
}
