package layout;

import app.geom.Bounds;
import app.geom.NodeBounds;
import app.geom.Point;
import app.geom.Polyline;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A graph with a layout: each node has a box ({@link Rect}, upper left corner and size), each edge a
 * path ({@link Painter}: bend points in absolute coordinates, source and target point relative to the
 * center of the source and target node). Node and edge labels are {@link Port}s and {@link Placeable}s.
 * A new node is a 30 x 30 box at (0, 0); a new edge has no bends and its ends at the node centers.
 */
public class LayoutGraph extends Graph implements GraphLayout {
    /** Static guard flags read by the stages. */
    public static boolean skip;
    public static boolean stopEarly;
    public static boolean stopped;

    /** Key under which {@link #setOffsets} registers the vertical node offsets. */
    public static final Object OFFSETS_KEY = "layout.LayoutGraph.OFFSETS_KEY";

    private static final Port[] NO_PORTS = new Port[0];
    private static final Placeable[] NO_PLACEABLES = new Placeable[0];

    private final Map<Object, Rect> boxes = new HashMap<Object, Rect>();
    private final Map<Object, Painter> paths = new HashMap<Object, Painter>();
    private final Map<Object, Port[]> nodePorts = new HashMap<Object, Port[]>();
    private final Map<Object, Placeable[]> edgePorts = new HashMap<Object, Placeable[]>();

    /** The default edge layout: a point list with the two end points. */
    public static class EdgePath extends ArrayList<Point> implements Painter {
        private Point source = Point.ORIGIN;
        private Point target = Point.ORIGIN;

        public Point getSourcePoint() { return source; }

        public void setSourcePoint(Point p) { source = p; }

        public Point getTargetPoint() { return target; }

        public void setTargetPoint(Point p) { target = p; }
    }

    // ---- node layout

    /** The box of a node, created (30 x 30 at the origin) on first use. */
    public Rect getNodeBox(Object node) {
        Rect r = boxes.get(node);
        if (r == null) {
            r = new LabelBox(0, 0, 30, 30);
            boxes.put(node, r);
        }
        return r;
    }

    public Rect getNodeLayout(Node2 n) { return getNodeBox(n); }
    public Rect getRectangle(Node2 n) { return getNodeBox(n); }
    public Rect boundsOf(Node2 n) { return getNodeBox(n); }
    public Rect getRect(Node2 n) { return getNodeBox(n); }
    public Rect rectOf(Node2 n) { return getNodeBox(n); }
    public Rect getLayout(Node2 n) { return getNodeBox(n); }
    public Rect layoutOf(Node2 n) { return getNodeBox(n); }
    public Rect getNodeRect(Node2 n) { return getNodeBox(n); }
    public Rect getLayoutBox(Node2 n) { return getNodeBox(n); }
    public Rect nodeBoxOf(Node2 n) { return getNodeBox(n); }

    public double getX(Node2 n) { return getNodeBox(n).getX(); }
    public double xOf(Node2 n) { return getX(n); }
    public double getNodeX(Node2 n) { return getX(n); }

    public double getY(Node2 n) { return getNodeBox(n).getY(); }
    public double yOf(Node2 n) { return getY(n); }
    public double getNodeY(Node2 n) { return getY(n); }
    public double getTop(Node2 n) { return getY(n); }

    public double getWidth(Node2 n) { return getNodeBox(n).getWidth(); }
    public double widthOf(Node2 n) { return getWidth(n); }
    public double getNodeWidth(Node2 n) { return getWidth(n); }

    public double getHeight(Node2 n) { return getNodeBox(n).getHeight(); }
    public double heightOf(Node2 n) { return getHeight(n); }
    public double getNodeHeight(Node2 n) { return getHeight(n); }

    public double getCenterX(Node2 n) { return getX(n) + getWidth(n) / 2; }

    public double getCenterY(Node2 n) { return getY(n) + getHeight(n) / 2; }

    public Point getCenter(Node2 n) { return new Point(getCenterX(n), getCenterY(n)); }
    public Point center(Node2 n) { return getCenter(n); }
    public Point getPointOf(Node2 n) { return getCenter(n); }
    public Point getPosition(Node2 n) { return getCenter(n); }
    public Point pointOf(Node2 n) { return getCenter(n); }

    /** The upper left corner of a node. */
    public Point getLocation(Node2 n) { return new Point(getX(n), getY(n)); }

    public NodeBounds getSize(Node2 n) { return new NodeBounds(getWidth(n), getHeight(n)); }

    /** The box of a node as a rectangle (a {@link Bounds} is also its size). */
    public Bounds getBounds(Node2 n) {
        Rect r = getNodeBox(n);
        return new Bounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public Bounds getNodeBounds(Node2 n) { return getBounds(n); }
    public Bounds nodeBounds(Node2 n) { return getBounds(n); }
    public Bounds ensureBounds(Node2 n) { return getBounds(n); }

    public void setLocation(Node2 n, double x, double y) { getNodeBox(n).setLocation(x, y); }
    public void setLocation(Node2 n, Point p) { setLocation(n, p.x, p.y); }
    public void setPosition(Node2 n, Point p) { setLocation(n, p.x, p.y); }
    public void setNodePosition(Node2 n, double x, double y) { setLocation(n, x, y); }

    public void setCenter(Node2 n, double x, double y) { getNodeBox(n).setCenter(x, y); }
    public void setCenter(Node2 n, Point p) { setCenter(n, p.x, p.y); }

    public void setSize(Node2 n, double w, double h) { getNodeBox(n).setSize(w, h); }
    public void setSize(Node2 n, NodeBounds size) { setSize(n, size.width, size.height); }

    /** Sets the size, and with a {@link Bounds} also the location. */
    public void setBounds(Node2 n, NodeBounds b) {
        setSize(n, b.width, b.height);
        if (b instanceof Bounds) {
            setLocation(n, ((Bounds) b).x, ((Bounds) b).y);
        }
    }

    public void setNodeBounds(Node2 n, NodeBounds b) { setBounds(n, b); }

    public void translate(Node2 n, double dx, double dy) { setLocation(n, getX(n) + dx, getY(n) + dy); }

    // ---- edge layout

    /** The layout of an edge, created on first use. */
    public Painter getEdgeLayout(Object edge) {
        Painter p = paths.get(edge);
        if (p == null) {
            p = new EdgePath();
            paths.put(edge, p);
        }
        return p;
    }

    public Painter getPainter(Object edge) { return getEdgeLayout(edge); }
    public Painter painterOf(Object edge) { return getEdgeLayout(edge); }
    public Painter getBends(Object edge) { return getEdgeLayout(edge); }
    public Painter getLayout(Object edge) { return getEdgeLayout(edge); }

    /** Source point relative to the center of the source node. */
    public Point getSourcePoint(Edge e) { return getEdgeLayout(e).getSourcePoint(); }
    public Point sourcePoint(Edge e) { return getSourcePoint(e); }
    public Point getPosA(Edge e) { return getSourcePoint(e); }
    public Point getSourceOffset(Edge e) { return getSourcePoint(e); }
    public Point sourceDefault(Edge e) { return getSourcePoint(e); }
    public Point getHorizontal(Edge e) { return getSourcePoint(e); }

    public Point getTargetPoint(Edge e) { return getEdgeLayout(e).getTargetPoint(); }
    public Point targetPoint(Edge e) { return getTargetPoint(e); }
    public Point getPosB(Edge e) { return getTargetPoint(e); }
    public Point getTargetOffset(Edge e) { return getTargetPoint(e); }
    public Point targetDefault(Edge e) { return getTargetPoint(e); }
    public Point getVertical(Edge e) { return getTargetPoint(e); }

    public void setSourcePoint(Edge e, Point p) { getEdgeLayout(e).setSourcePoint(p); }
    public void setPosA(Edge e, Point p) { setSourcePoint(e, p); }
    public void setSourceOffset(Edge e, Point p) { setSourcePoint(e, p); }
    public void setSourceDefault(Edge e, Point p) { setSourcePoint(e, p); }

    public void setTargetPoint(Edge e, Point p) { getEdgeLayout(e).setTargetPoint(p); }
    public void setPosB(Edge e, Point p) { setTargetPoint(e, p); }
    public void setTargetOffset(Edge e, Point p) { setTargetPoint(e, p); }
    public void setTargetDefault(Edge e, Point p) { setTargetPoint(e, p); }

    /** Source point in absolute coordinates. */
    public Point getEdgeStart(Edge e) {
        Point p = getSourcePoint(e);
        return new Point(getCenterX(e.source()) + p.x, getCenterY(e.source()) + p.y);
    }

    public Point getFirstPoint(Edge e) { return getEdgeStart(e); }
    public Point getExtentA(Edge e) { return getEdgeStart(e); }
    public Point getStartPoint(Edge e) { return getEdgeStart(e); }

    public Point getEdgeEnd(Edge e) {
        Point p = getTargetPoint(e);
        return new Point(getCenterX(e.target()) + p.x, getCenterY(e.target()) + p.y);
    }

    public Point getLastPoint(Edge e) { return getEdgeEnd(e); }
    public Point getExtentB(Edge e) { return getEdgeEnd(e); }
    public Point getEndPoint(Edge e) { return getEdgeEnd(e); }

    /** Sets the source point from absolute coordinates. */
    public void setEdgeStart(Edge e, Point p) {
        setSourcePoint(e, new Point(p.x - getCenterX(e.source()), p.y - getCenterY(e.source())));
    }

    public void setStartPoint(Edge e, Point p) { setEdgeStart(e, p); }
    public void setExtentA(Edge e, Point p) { setEdgeStart(e, p); }

    public void setEdgeEnd(Edge e, Point p) {
        setTargetPoint(e, new Point(p.x - getCenterX(e.target()), p.y - getCenterY(e.target())));
    }

    public void setEndPoint(Edge e, Point p) { setEdgeEnd(e, p); }
    public void setExtentB(Edge e, Point p) { setEdgeEnd(e, p); }

    /** Sets the source point from a point relative to the upper left corner of the source node. */
    public void setSourceLabelPoint(Edge e, Point p) {
        setSourcePoint(e, new Point(p.x - getWidth(e.source()) / 2, p.y - getHeight(e.source()) / 2));
    }

    /** Sets the target point from a point relative to the upper left corner of the target node. */
    public void setTargetLabelPoint(Edge e, Point p) {
        setTargetPoint(e, new Point(p.x - getWidth(e.target()) / 2, p.y - getHeight(e.target()) / 2));
    }

    /** A new list of the whole path of an edge: absolute source point, bends, absolute target point. */
    public EdgeChain getPath(Edge e) {
        EdgeChain c = new EdgeChain();
        c.add(getEdgeStart(e));
        c.addAll(getEdgeLayout(e));
        c.add(getEdgeEnd(e));
        return c;
    }

    public EdgeChain getPathList(Edge e) { return getPath(e); }
    public EdgeChain getChain(Edge e) { return getPath(e); }

    /** A new list of the bend points of an edge. */
    public EdgeChain bendsOf(Edge e) { return new EdgeChain(getEdgeLayout(e)); }
    public EdgeChain getPathPoints(Edge e) { return bendsOf(e); }
    public EdgeChain bends(Edge e) { return bendsOf(e); }

    /** The layout of an edge, read for its bend count. */
    public Painter getBendInfo(Edge e) { return getEdgeLayout(e); }

    /** The whole path of an edge: absolute source point, bends, absolute target point. */
    @SuppressWarnings("unchecked")
    public Polyline getEdgePath(Edge e) { return new Polyline(getPath(e)); }

    public Polyline edgeChain(Edge e) { return getEdgePath(e); }
    public Polyline obstacleOf(Edge e) { return getEdgePath(e); }

    /** Layered-layout names: end points as sort keys, per-edge array size, node order, edge replaced by a chain. */
    public Point edgeBounds(Edge e) { return getSourcePoint(e); }
    public Point edgeTargetBounds(Edge e) { return getTargetPoint(e); }
    public int layerCount() { return getEdgeArraySize(); }
    public int orderOf(Node2 n) { return n.index(); }
    public boolean isMarked(Edge e) { return contains(e); }
    public void normalize(Edge e) { hide(e); }
    public void registerEdge(Edge e) { reinsertEdge(e); }

    /** Replaces the bends of an edge by the points of the given collection. */
    public void setBends(Edge e, Collection points) {
        Painter p = getEdgeLayout(e);
        p.clear();
        for (Object o : points) {
            p.add((Point) o);
        }
    }

    public void setPathPoints(Edge e, Collection points) { setBends(e, points); }
    public void setPoints(Edge e, Collection points) { setBends(e, points); }

    /**
     * Sets the whole path of an edge: the first point becomes the source point, the last the target
     * point (both absolute), the points between the bends. Fewer than two points only clear the bends.
     */
    public void setPath(Edge e, Collection points) {
        ArrayList<Object> l = new ArrayList<Object>(points);
        if (l.size() >= 2) {
            setEdgeStart(e, (Point) l.get(0));
            setEdgeEnd(e, (Point) l.get(l.size() - 1));
            setBends(e, l.subList(1, l.size() - 1));
        } else {
            clearBends(e);
        }
    }

    public void setChain(Edge e, Collection points) { setPath(e, points); }

    public void clearBends(Edge e) { getEdgeLayout(e).clear(); }
    public void clearChain(Edge e) { clearBends(e); }
    public void unroute(Edge e) { clearBends(e); }

    /** Removes the bends of all edges at the node. */
    public void clearNode(Node2 n) {
        for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
            clearBends(ec.edge());
        }
    }

    public void addBendAtSource(Edge e, Point p) { getEdgeLayout(e).add(0, p); }

    public void addBendAtTarget(Edge e, Point p) { getEdgeLayout(e).add(p); }

    /** Number of bends of all edges. */
    public int bendCount() {
        int n = 0;
        for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
            n += getEdgeLayout(ec.edge()).size();
        }
        return n;
    }

    // ---- labels

    public Port[] getNodePorts(Object node) {
        Port[] p = nodePorts.get(node);
        return p != null ? p : NO_PORTS;
    }

    public Port[] getPorts(Object node) { return getNodePorts(node); }

    public Placeable[] getEdgePorts(Object edge) {
        Placeable[] p = edgePorts.get(edge);
        return p != null ? p : NO_PLACEABLES;
    }

    public Placeable[] getPlaceables(Object edge) { return getEdgePorts(edge); }

    /** Sets the labels of a node. */
    public void setNodePorts(Object node, Port[] labels) { nodePorts.put(node, labels); }

    /** Sets the labels of an edge. */
    public void setEdgePorts(Object edge, Placeable[] labels) { edgePorts.put(edge, labels); }

    /** The smallest rectangle holding every node box and every edge path (empty graph: 0,0,-1,-1). */
    public Rectangle getBounds() {
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            Rect r = getNodeBox(nc.node());
            x0 = Math.min(x0, r.getX());
            y0 = Math.min(y0, r.getY());
            x1 = Math.max(x1, r.getX() + r.getWidth());
            y1 = Math.max(y1, r.getY() + r.getHeight());
        }
        for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
            for (Point p : getEdgePath(ec.edge()).getPoints()) {
                x0 = Math.min(x0, p.x);
                y0 = Math.min(y0, p.y);
                x1 = Math.max(x1, p.x);
                y1 = Math.max(y1, p.y);
            }
        }
        if (x0 > x1) {
            return new Rectangle(0, 0, -1, -1);
        }
        int x = (int) Math.floor(x0), y = (int) Math.floor(y0);
        return new Rectangle(x, y, (int) Math.ceil(x1) - x, (int) Math.ceil(y1) - y);
    }

    /** Registers vertical node offsets (node map, double values) under {@link #OFFSETS_KEY}. */
    public void setOffsets(DataProvider offsets) { addDataProvider(OFFSETS_KEY, offsets); }

    /** Share of a node group's size kept free around another group when segments are searched. */
    public double getSpacingFactor() { return 0.5; }

    // ---- re-ordering (NormalizingElementOrderStage): take all out, put back in the wanted order

    /** Takes an edge out of the graph (first step of re-ordering). */
    public void initEdge(Edge e) { hide(e); }

    /** Takes a node out of the graph; its edges must be out already. */
    public void initNode(Node2 n) { hide(n); }

    /** Puts a node back at the end of the node order. */
    public void linkNode(Node2 n) { unhide(n); }

    /** Puts an edge back at the end of the edge order and of its ends' edge lists. */
    public void linkEdge(Edge e) { unhide(e); }

    /** Last step of re-ordering an edge; linkEdge has already linked both ends, nothing is left to do. */
    public void finishEdge(Edge e) {
    }
}
