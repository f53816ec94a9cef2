/*
 * Gathers the nodes, edges, source and target ports and a label box of one route, and keeps its
 * outline as four boundary segments indexed by the TOP_LEFT to BOTTOM_LEFT constants. The outline
 * starts from defaults with ready false; setBounds, setShape and setSegment fill it, and mergeFrom
 * folds another route's outline, label box and ports into this one. The min and max accessors
 * derive a box from the segments, and width, height, the centers and getX/getY build on them.
 * translate moves the outline together with every node box, edge bend point, port and label box
 * the route holds, but only once ready is true.
 */
package app.layout2;

import app.geom.Bounds;
import app.geom.Point;
import app.geom.SegmentSink;
import app.geom.OrientedBox;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.LayoutGraph;
import layout.NodeMargins;
import layout.Painter;
import layout.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EdgeRoute
{
    /**
     * Indices into boundaries. As setBounds fills them, 0 and 2 span an x range at one y (top and
     * bottom), and 1 and 3 span a y range at one x (right and left).
     */
    static final int TOP_LEFT = 0;
    static final int TOP_RIGHT = 1;
    static final int BOTTOM_RIGHT = 2;
    static final int BOTTOM_LEFT = 3;

    /**
     * Tolerance below which a coordinate difference or a shape side counts as zero in setSegment
     * and isDegenerate.
     */
    private static final double EPSILON = 0.0001;
    private final NodeList2 nodes = new NodeList2();
    private final EdgeList edges = new EdgeList();
    /**
     * Raw lists whose elements getFirstNode, getLastNode and translate cast to EdgeSpan, so only
     * EdgeSpan objects may be added.
     */
    private final List sourcePorts = new ArrayList();
    private final List targetPorts = new ArrayList();
    private final SegmentSink[] boundaries;
    /**
     * Becomes true through setBounds with a positive size or through mergeFrom from a ready route.
     * While false, those calls replace the segments instead of reshaping them, and translate does
     * nothing.
     */
    private boolean ready;
    private double minLength = 0;
    private double spacing = 0;
    /**
     * Box around the route's nodes, set by addNode or by mergeFrom from a ready route; null until
     * one of them supplies it.
     */
    private Clearance labelBox;
    private boolean fixed;

    /**
     * Route for a single edge, with one port at its start and one at its end, positioned where the
     * layout graph reports them.
     */
    public EdgeRoute(final LayoutGraph layouter, final Edge edge)
    {
        this();
        sourcePorts.add(new EdgeSpan(edge, layouter.getEdgeStart(edge)));
        targetPorts.add(new EdgeSpan(edge, layouter.getEdgeEnd(edge)));
    }

    /**
     * Starts with four default segments; the first setBounds or merge from a ready route
     * overwrites them wholesale.
     */
    public EdgeRoute()
    {
        boundaries = new SegmentSink[4];
        boundaries[TOP_LEFT] = new SegmentSink(0, 1, 0);
        boundaries[BOTTOM_RIGHT] = new SegmentSink(0, 1, 1);
        boundaries[TOP_RIGHT] = new SegmentSink(0, 1, 1);
        boundaries[BOTTOM_LEFT] = new SegmentSink(0, 1, 0);
        ready = false;
    }

    public void mergeFrom(EdgeRoute r, boolean forceMerge)
    {
        // The outline and label box come over only from a ready route. A ready receiver widens its
        // segments toward r's, on the low side for 0 and 3 and the high side for 1 and 2; an
        // unready one takes r.copy results and becomes ready.
        if (r.ready)
        {
            if (ready)
            {
                boundaries[0].extendLow(r.boundaries[0]);
                boundaries[1].extendHigh(r.boundaries[1]);
                boundaries[2].extendHigh(r.boundaries[2]);
                boundaries[3].extendLow(r.boundaries[3]);
                if (r.labelBox != null)
                {
                    if (labelBox == null)
                    {
                        final Clearance c = r.labelBox;
                        // A new Clearance built from r's coordinates, so translating this route
                        // later leaves r's box in place.
                        labelBox = new Clearance(c.getMinX(), c.getMinY(), c.getMaxX(), c.getMaxY());
                    } else
                    {
                        labelBox.mergeFrom(r.labelBox);
                    }
                }
            } else
            {
                boundaries[0] = r.boundaries[0].copy(false, false);
                boundaries[1] = r.boundaries[1].copy(false, false);
                boundaries[2] = r.boundaries[2].copy(false, false);
                boundaries[3] = r.boundaries[3].copy(false, false);
                if (r.labelBox != null)
                {
                    final Clearance c = r.labelBox;
                    labelBox = new Clearance(c.getMinX(), c.getMinY(), c.getMaxX(), c.getMaxY());
                }
                ready = true;
            }
        }
        // Ports are appended wholesale when forced, or when either route has no ports at all.
        // Otherwise one end is kept and the other taken from r, with the node check done by
        // identity. Example: this route runs A to B and r runs X to A; r's last node A equals this
        // first node, so the source ports become r's and the route now starts at X.
        if (forceMerge || (sourcePorts.isEmpty() && targetPorts.isEmpty()) || ((r.sourcePorts.isEmpty() && r.targetPorts.isEmpty())))
        {
            sourcePorts.addAll(r.getSourcePorts());
            targetPorts.addAll(r.targetPorts);
        } else if (getFirstNode() == r.getLastNode())
        {
            // the other route leads into this one: take over its source ports
            sourcePorts.clear();
            sourcePorts.addAll(r.getSourcePorts());
        } else
        {
            // Any other pairing, including r starting where this route ends, replaces this route's
            // target ports with r's.
            targetPorts.clear();
            targetPorts.addAll(r.getTargetPorts());
        }
    }

    public void setRect(final Bounds bounds)
    {
        setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }


    public void setBounds(final double x, final double y, double width, double height)
    {
        // A non-positive width or height leaves the route untouched, ready flag included. Example:
        // x 10, y 20, width 30, height 5 gives top 10..40 at 20, bottom 10..40 at 25, right 20..25
        // at 40 and left 20..25 at 10.
        if (width > 0 && height > 0)
        {
            if (ready)
            {
                // Once ready, the existing segments are reset through setSpan and setSpanCross
                // rather than replaced by new objects.
                getSegment(0).setSpan(x, x + width, y);
                getSegment(2).setSpanCross(x, x + width, y + height);
                getSegment(1).setSpanCross(y, y + height, x + width);
                getSegment(3).setSpan(y, y + height, x);
            } else
            {
                boundaries[0] = new SegmentSink(x, x + width, y);
                boundaries[2] = new SegmentSink(x, x + width, y + height);
                boundaries[1] = new SegmentSink(y, y + height, x + width);
                boundaries[3] = new SegmentSink(y, y + height, x);
                ready = true;
            }
        }
    }

    void setShape(final OrientedBox shape)
    {
        // A near-flat shape falls back to its bounding box through setBounds, which ignores that
        // box if it has no area. Otherwise each side between consecutive corner points goes
        // through setSegment, and the modulo closes the outline from the last point back to the
        // first.
        if (isDegenerate(shape))
        {
            final Bounds bounds = shape.getBounds();
            setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        } else
        {
            final Point[] pp = OrientedBox.pointsOf(shape);
            for (int i = 0; i < pp.length; i++)
            {
                final Point p0 = pp[i];
                final Point p1 = pp[(i + 1) % pp.length];
                setSegment(p0.x, p0.y, p1.x, p1.y);
            }
        }
    }

    private static boolean isDegenerate(final OrientedBox shape)
    {
        return Math.abs(shape.getWidth()) < EPSILON || Math.abs(shape.getHeight()) < EPSILON;
    }

    public void setSegment(double x1, double y1, double x2, double y2)
    {
        // The case depends on which coordinates differ by more than EPSILON. A slanted segment
        // extends all four boundaries with new sinks. Axis-parallel segments and single points set
        // them directly, padding any zero extent by 0.5 on each side so it still spans 1. The
        // ready flag is not changed here.
        final double minX = x1 < x2 ? x1 : x2;
        final double maxX = x1 < x2 ? x2 : x1;
        final double minY = y1 < y2 ? y1 : y2;
        final double maxY = y1 < y2 ? y2 : y1;
        // sx1 and sx2 are the y values taken in order of increasing x; sy1 and sy2 are the x
        // values in order of increasing y. Example: 0,0 to 10,20 gives minX 0, maxX 10, minY 0,
        // maxY 20, sx 0 then 20, and sy 0 then 10.
        final double sx1 = x1 < x2 ? y1 : y2;
        final double sx2 = x1 < x2 ? y2 : y1;
        final double sy1 = y1 < y2 ? x1 : x2;
        final double sy2 = y1 < y2 ? x2 : x1;
        if (Math.abs(x1 - x2) > EPSILON)
        {
            if (Math.abs(y1 - y2) > EPSILON)
            {
                boundaries[TOP_LEFT].extendLow(new SegmentSink(minX, maxX, sx1, sx2));
                boundaries[TOP_RIGHT].extendHigh(new SegmentSink(minY, maxY, sy1, sy2));
                boundaries[BOTTOM_RIGHT].extendHigh(new SegmentSink(minX, maxX, sx1, sx2));
                boundaries[BOTTOM_LEFT].extendLow(new SegmentSink(minY, maxY, sy1, sy2));
            } else
            {
                // Horizontal segment. Example: 10,5 to 30,5 sets top 10..30 at 5, right 4.5..5.5
                // at 30, bottom 10..30 at 5 and left 4.5..5.5 at 10.
                boundaries[TOP_LEFT].setSpan(minX, maxX, minY);
                boundaries[TOP_RIGHT].setSpanCross(minY - 0.5, maxY + 0.5, maxX);
                boundaries[BOTTOM_RIGHT].setSpanCross(minX, maxX, maxY);
                boundaries[BOTTOM_LEFT].setSpan(minY - 0.5, maxY + 0.5, minX);
            }
        } else if (Math.abs(y1 - y2) > EPSILON)
        {
            // Vertical segment: the x extent is padded instead and the y range is kept.
            boundaries[TOP_LEFT].setSpan(minX - 0.5, maxX + 0.5, minY);
            boundaries[TOP_RIGHT].setSpanCross(minY, maxY, maxX);
            boundaries[BOTTOM_RIGHT].setSpanCross(minX - 0.5, maxX + 0.5, maxY);
            boundaries[BOTTOM_LEFT].setSpan(minY, maxY, minX);
        } else
        {
            // Single point: both extents are padded, giving a 1 by 1 box around it.
            boundaries[TOP_LEFT].setSpan(minX - 0.5, maxX + 0.5, minY);
            boundaries[TOP_RIGHT].setSpanCross(minY - 0.5, maxY + 0.5, maxX);
            boundaries[BOTTOM_RIGHT].setSpanCross(minX - 0.5, maxX + 0.5, maxY);
            boundaries[BOTTOM_LEFT].setSpan(minY - 0.5, maxY + 0.5, minX);
        }
    }

    public double minX()
    {
        // Each extreme is a min or max over three of the four segments, using getLow/getHigh or
        // their cross variants to match each segment's direction.
        return Math.min(boundaries[TOP_LEFT].getLow(), Math.min(boundaries[BOTTOM_RIGHT].getLow(), boundaries[BOTTOM_LEFT].getLowCross()));
    }

    public double minY()
    {
        return Math.min(boundaries[TOP_LEFT].getLowCross(), Math.min(boundaries[TOP_RIGHT].getLow(), boundaries[BOTTOM_LEFT].getLow()));
    }

    public double maxX()
    {
        return Math.max(boundaries[TOP_LEFT].getHigh(), Math.max(boundaries[BOTTOM_RIGHT].getHigh(), boundaries[TOP_RIGHT].getHighCross()));
    }

    public double maxY()
    {
        return Math.max(boundaries[TOP_RIGHT].getHigh(), Math.max(boundaries[BOTTOM_RIGHT].getHighCross(), boundaries[BOTTOM_LEFT].getHigh()));
    }

    public double getMinLength()
    {
        return minLength;
    }

    public void setMinLength(double minLength)
    {
        this.minLength = minLength;
    }

    public double getSpacing()
    {
        return spacing;
    }

    public void setSpacing(double spacing)
    {
        this.spacing = spacing;
    }

    /**
     * Walks only the nodes added through addNode; edgeIterator likewise covers only addEdge edges,
     * and translate moves exactly these.
     */
    public NodeCursor nodeIterator()
    {
        return nodes.nodeCursor();
    }

    public void addNode(final Node2 n, final LayoutGraph lg)
    {
        // The first node sets the label box from its node box. Later nodes pass
        // NodeMargins.nodeBounds to setBounds in min x, max x, min y, max y order, unlike the
        // constructor's min x, min y, max x, max y order.
        nodes.add(n);
        if (labelBox == null)
        {
            labelBox = new Clearance(lg.getNodeBox(n));
        } else
        {
            final Bounds b = NodeMargins.nodeBounds(lg, n);
            labelBox.setBounds(b.getX(), b.getX() + b.getWidth(), b.getY(), b.getY() + b.getHeight());
        }
    }

    public EdgeCursor edgeIterator()
    {
        return edges.edgeCursor();
    }

    public void addEdge(final Edge e)
    {
        edges.add(e);
    }

    public List getSourcePorts()
    {
        // Returns the list itself, so a caller's changes alter this route's ports; the same holds
        // for getTargetPorts.
        return sourcePorts;
    }

    public List getTargetPorts()
    {
        return targetPorts;
    }

    public SegmentSink getSegment(int index)
    {
        return boundaries[index];
    }

    public double getX()
    {
        return minX();
    }

    public double getY()
    {
        return minY();
    }

    public boolean isReady()
    {
        return ready;
    }

    public void translate(double dx, double dy)
    {
        // Horizontal segments 0 and 2 get dx through setLow and dy through setHighCross, and
        // vertical ones 1 and 3 the reverse. Then every node box, every edge bend point, every
        // port and the label box shift by dx, dy.
        if (ready)
        {
            boundaries[TOP_LEFT].setLow(dx);
            boundaries[TOP_LEFT].setHighCross(dy);
            boundaries[TOP_RIGHT].setLow(dy);
            boundaries[TOP_RIGHT].setHighCross(dx);
            boundaries[BOTTOM_RIGHT].setLow(dx);
            boundaries[BOTTOM_RIGHT].setHighCross(dy);
            boundaries[BOTTOM_LEFT].setLow(dy);
            boundaries[BOTTOM_LEFT].setHighCross(dx);

            // Each node and edge must belong to a LayoutGraph, or the cast throws
            // ClassCastException.
            for (NodeCursor nc = nodeIterator(); nc.hasNext(); nc.next()) {
                final Node2 node = nc.current();
                final LayoutGraph lg = (LayoutGraph) node.getGraph();
                final Rect rect = lg.getNodeBox(node);
                rect.setLocation(rect.getX() + dx, rect.getY() + dy);
            }
            for (EdgeCursor ec = edgeIterator(); ec.hasNext(); ec.next()) {
                Edge edge = ec.current();
                final LayoutGraph lg = (LayoutGraph) edge.getGraph();
                Painter painter = lg.getPainter(edge);
                for (int i = 0; i < painter.size(); ++i) {
                    Point p = painter.pointAt(i);
                    painter.setPointAt(i, p.getX() + dx, p.getY() + dy);
                }
            }
            for (Iterator iterator = sourcePorts.iterator(); iterator.hasNext(); ) {
                EdgeSpan span = (EdgeSpan) iterator.next();
                span.setX(span.getX() + dx);
                span.setY(span.getY() + dy);
            }
            for (Iterator iterator = targetPorts.iterator(); iterator.hasNext(); ) {
                EdgeSpan span = (EdgeSpan) iterator.next();
                span.setX(span.getX() + dx);
                span.setY(span.getY() + dy);
            }
            if (labelBox != null) {
                labelBox.translate(dx, dy);
            }
        }
    }


    public Node2 getFirstNode()
    {
        // Source of the first source port's edge, or null when there are no source ports;
        // mergeFrom compares it by identity with the other route's last node.
        return sourcePorts.isEmpty() ? null : ((EdgeSpan) sourcePorts.get(0)).getEdge().getSource();
    }

    public Node2 getLastNode()
    {
        // Target of the first target port's edge, or null when there are no target ports.
        return targetPorts.isEmpty() ? null : ((EdgeSpan) targetPorts.get(0)).getEdge().getTarget();
    }

    public double centerX()
    {
        return 0.5 * (minX() + maxX());
    }

    public double centerY()
    {
        return 0.5 * (minY() + maxY());
    }

    public Clearance getLabelBox()
    {
        return labelBox;
    }

    public double width()
    {
        return maxX() - minX();
    }

    public double height()
    {
        return maxY() - minY();
    }

    public boolean isFixed()
    {
        return fixed;
    }

    public void setFixed(final boolean fixed)
    {
        this.fixed = fixed;
    }
}
