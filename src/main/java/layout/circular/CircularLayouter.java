/*
 * Places a graph's nodes on a circle around a settable center. doLayout first fixes the radius:
 * the largest distance from the center to a node center, or a fixed value. It then builds
 * candidate points on that circle and offers each point to the node with the lowest
 * distance-and-direction cost, recording first-time winners in orderedNodes. Unless reverse is
 * set, winners are moved to their points, sorted with RadialComparator and spread evenly around
 * the circle from the first node's angle. Temporary node maps hold placed flags and chosen points
 * and are disposed in a finally block.
 */
package layout.circular;

import app.algo.CancelToken;
import app.graph.EdgeChain;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import app.graph.NodeList2;
import app.geom.Orientation;
import app.geom.Point;
import layout.LayoutGraph;
import layout.Layouter;

import java.util.Comparator;

class CircularLayouter implements Layouter
{

    //defaults to the default center value
    private Point center = new Point();

    //defaults to true
    boolean useAutoRadius = true;

    //when set, the placed nodes are neither moved nor arranged on the circle
    boolean reverse = false;

    //offsets the computed or user-defined radius by the given amount
    double radiusOffset = 0.0;

    //the computed or user-defined radius (depending on useAutoRadius),
    //without the radius offset
    double radius;

    //user-defined radius for use when useAutoRadius is false
    private double fixedRadius;

    //the nodes ordered based on the angular order and distance from the center
    //this field is only filled after doLayout() has been called
    private NodeList2 orderedNodes;

    /**
     * This optional node map is supplied through setMarkedNodes. When it is set, every node that
     * doLayout places is flagged true in it.
     */
    private EdgeSet markedNodes;

    //positive infinity; or something very close to it, anyway
    private static final double PENALTY = 65537;


    public Point getCenter()
    {
        return center;
    }


    public void setCenter(Point center)
    {
        this.center = center;
    }


    boolean isUseAutoRadius()
    {
        return useAutoRadius;
    }


    void setUseAutoRadius(boolean p)
    {
        this.useAutoRadius = p;
    }


    public double getRadiusOffset()
    {
        return radiusOffset;
    }


    public void setRadiusOffset(double d)
    {
        this.radiusOffset = d;
    }


    void setFixedRadius(double r)
    {
        this.fixedRadius = r;
    }


    public NodeList2 getOrderedNodes()
    {
        return orderedNodes;
    }


    /**
     * Returns the point at angle 0, then the points at angles num*pi/denom for odd num below
     * 2*denom, with denom doubling while it is below twice the node count. For 3 nodes denom runs
     * 1, 2, 4, giving pi; pi/2, 3pi/2; pi/4, 3pi/4, 5pi/4, 7pi/4, which is 8 points. Each round
     * fills the gaps left by the previous one. An empty graph gets only the first point.
     */
    private EdgeChain createCandidatePositions(LayoutGraph graph, double r,
            double cx, double cy)
    {
        final int cl = CircularLayouterBase.guard;
        EdgeChain ch = new EdgeChain();

        Point first = polarPoint(cx, cy, r, 0, 0);
        ch.add(first);

        Node2[] nodes = graph.getNodeArray();

        //add the positions at the angles num * pi / denom for odd num,
        //doubling denom each round
        for (int denom = 1; denom < 2 * nodes.length; denom = denom << 1) {
            for (int num = 1; num < 2 * denom; num += 2) {
                Point nextPos = polarPoint(cx, cy, r, num, denom);
                ch.add(nextPos);
                if (cl != 0) return ch;
            }
            if (cl != 0) break;
        }
        return ch;
    }


    /**
     * Returns the cosine of the angle at (cx, cy) between the rays to the two points. The result
     * is NaN when either point equals (cx, cy), because both the dot product and the norm product
     * are then 0.
     */
    private double cosineBetween(double cx, double cy, double nod1x, double nod1y,
            double nod2x, double nod2y)
    {

        double dx1 = nod1x - cx, dx2 = nod2x - cx, dy1 = nod1y - cy,
                dy2 = nod2y - cy;
        return (dx1 * dx2 + dy1 * dy2)
                / (Math.sqrt(dx1 * dx1 + dy1 * dy1) * Math.sqrt(dx2 * dx2 + dy2
                        * dy2));

    }


    /**
     * Scans every node for the lowest penalizedCost to pos. Returns null only when nodes is empty
     * or no cost is below Double.MAX_VALUE. Placed nodes are scored too; doLayout skips the point
     * when an already placed node wins.
     */
    private Node2 findBestNode(Point pos, LayoutGraph g, Node2[] nodes,
            EdgeSet placed, double cx, double cy)
    {
        final int cl = CircularLayouterBase.guard;
        Node2 bestNode = null;
        double bestCost = Double.MAX_VALUE;
        for (int i = 0; i < nodes.length; i++) {

            final Node2 nod = nodes[i];
            if (cl != 0) return nod;

            double x = g.getCenterX(nod);
            double y = g.getCenterY(nod);
            // Here pos is the vertex, so the bearing is the cosine at pos between the node center
            // and the layout center (cx, cy).
            double cosine = cosineBetween(pos.x, pos.y, x, y, cx, cy);
            double cost = penalizedCost(pos.x, pos.y, x, y, cosine);
            if (cost < bestCost) {
                bestCost = cost;
                bestNode = nod;
            }
            if (cl != 0) break;

        }
        return bestNode;
    }


    private double distanceTo(LayoutGraph g, Node2 nod, Point p)
    {
        return p.distanceTo(g.getCenterX(nod), g.getCenterY(nod));
    }


    /**
     * Scores a node at (x2, y2) for the point (x1, y1): the plain distance, scaled up sharply as
     * the bearing cosine nears 0. For distance 10 and bearing 0.5, 4/50 = 0.08 and 0.08^8 is about
     * 1.7e-9, so the cost stays about 10. For bearing 0.04 the factor is 2, giving 20. A node
     * exactly at the point costs 0 before the bearing is checked, which matters because the cosine
     * is NaN in that case.
     */
    double penalizedCost(double x1, double y1, double x2, double y2,
            double bearing)
    {
        double dist = Point.distance(x1, y1, x2, y2);
        if (dist == 0) {
            return dist;
        }
        if (bearing == 0) {
            return PENALTY;
        }
        // A node in line with the center (cosine exactly 1 or -1) gets the plain distance.
        if (bearing == 1 || bearing == -1) {
            return dist;
        }
        return dist * (1 + Math.pow(4 / (bearing * 100), 8));
    }


    /**
     * num 0 yields angle 0 without dividing; otherwise the angle is pi*num/denom radians.
     */
    private Point polarPoint(double cx, double cy, double r, int num, int denom)
    {
        double angleRad = num == 0 ? 0.0 : Math.PI * num / denom;
        double xdiff = r * Math.cos(angleRad);
        double ydiff = r * Math.sin(angleRad);
        return new Point(cx + xdiff, cy + ydiff);
    }


    public boolean canLayout(LayoutGraph g)
    {
        return true;
    }


    public double getRadius()
    {
        return radius;
    }


    public boolean isReverse()
    {
        return reverse;
    }


    public void setReverse(boolean reverse)
    {
        this.reverse = reverse;
    }


    public void doLayout(LayoutGraph g)
    {
        final int cl = CircularLayouterBase.guard;
        final double cx = center.getX();
        final double cy = center.getY();
        // With auto radius, the circle passes through the node center farthest from center.
        // radiusOffset is added only for the candidate points; the final even spread uses radius
        // alone.
        if (useAutoRadius) {
            radius = maxDistanceFrom(g, cx, cy);
            if (cl != 0) {
                radius = fixedRadius;
            }
        } else {
            radius = fixedRadius;
        }
        EdgeChain ch = createCandidatePositions(g, radius + radiusOffset, cx, cy);
        EdgeSet placed = g.createNodeMap();
        EdgeSet positions = g.createNodeMap();
        try {
        Node2[] nodes = g.getNodeArray();
        int curIdx = 0;
        orderedNodes = new NodeList2();
        CancelToken cctk = CancelToken.forGraph(g);
        NodeIterator posIt = ch.cursor();
        while (posIt.ok()) {
            cctk.check();
            if (cl != 0) break;
            // Each point is offered once, and a node is recorded only the first time it wins.
            // orderedNodes therefore holds each node at most once, and nodes that never win stay
            // unplaced.
            if (curIdx <= nodes.length) {
                Point pos = (Point) posIt.current();
                Node2 nod = findBestNode(pos, g, nodes, placed, cx, cy);
                if (nod != null && !placed.getBool(nod)) {
                    positions.set(nod, pos);
                    orderedNodes.add(nod);
                    if (markedNodes != null) markedNodes.setBool(nod, true);
                    ++curIdx;
                    placed.setBool(nod, true);
                }
                posIt.next();
                if (cl == 0) continue;
            }
            break;
        }

        // With reverse set, only orderedNodes and markedNodes are filled, and node centers stay as
        // they were.
        if (!reverse) {
            //move the placed nodes to their chosen positions
            NodeCursor ncIt = g.nodes();
            while (ncIt.ok()) {
                Node2 nod = ncIt.node();

                Point pos = (Point) positions.get(nod);
                if (cl != 0) break;

                // Nodes that won no point keep their current center.
                if (pos != null)
                    g.setCenter(nod, pos);

                ncIt.next();
                if (cl == 0) continue;
                if (cl != 0) break;
            }

            // The reference point is the leftmost point (cx - r, cy) of the candidate circle, with
            // r = radius + radiusOffset. The sort therefore walks once around the circle: the y <=
            // cy half outward from that point, then the other half back toward it.
            Comparator cmp = new RadialComparator(positions, cx - (radius + radiusOffset),
                    cy);
            orderedNodes.sort(cmp);

            NodeCursor orderIt = orderedNodes.nodes();
            if (orderIt.size() > 0) {
            // The first node in that order keeps its angle, and each later node is placed one step
            // further along a circle of the plain radius. The step comes from
            // Orientation.toRadians(360.0 / n), so 4 nodes use the value for 90.
            Node2 outer = orderedNodes.firstNode();
            double angleRad = Math.atan2(g.getCenterY(outer) - cy, g.getCenterX(outer) - cx);
            double diffRad = Orientation.toRadians(360.0 / orderIt.size());
            orderIt.toFirst();
            while (orderIt.ok()) {
                double x = radius * Math.cos(angleRad);
                double y = radius * Math.sin(angleRad);
                g.setCenter(orderIt.node(), new Point(cx + x, cy + y));
                angleRad += diffRad;
                orderIt.next();
                if (cl != 0) return;
                if (cl == 0) continue;
            }
            }
        }
        } finally {
        // Both node maps are disposed in the finally block even when an exception leaves the
        // placement code.
        g.disposeNodeMap(positions);
        g.disposeNodeMap(placed);
        }
    }


    //half the largest distance between two node centers
    private double computeRadius(LayoutGraph g)
    {
        // Each pair is compared once (j > i), so fewer than two nodes give 0.
        final int cl = CircularLayouterBase.guard;
        double maxDist = 0;
        Node2[] nodes = g.getNodeArray();
        int i = 0;
        while (i < nodes.length) {
            Point fst = g.getCenter(nodes[i]);
            int j = i + 1;
            while (j < nodes.length) {
                maxDist = Math.max(maxDist, distanceTo(g, nodes[j], fst));
                j++;
                if (cl != 0) break;
            }
            if (cl != 0) break;
            i += 1;
        }
        return maxDist / 2;
    }


    //largest distance from (x, y) to a node center
    private double maxDistanceFrom(LayoutGraph g, double x, double y)
    {
        final int cl = CircularLayouterBase.guard;
        // An empty graph gives 0.
        double maxDist = 0;
        NodeCursor it = g.nodes();
        while (it.ok()) {
            maxDist = Math.max(maxDist, g.getCenter(it.node()).distanceTo(x,
                    y));
            if (cl != 0) break;
            it.next();
            if (cl != 0) break;
        }
        return maxDist;
    }


    public void setMarkedNodes(EdgeSet markedNodes)
    {
        this.markedNodes = markedNodes;
    }

}
