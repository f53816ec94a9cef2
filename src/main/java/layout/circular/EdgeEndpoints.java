/*
 * Keeps an edge with the offsets of its end points and turns them into a line segment using the
 * current node centers.
 */
package layout.circular;

import app.graph.Edge;
import app.geom.LineSegment;
import app.geom.Point;
import layout.LayoutGraph;

//an edge with the offsets of its end points from the node centers
class EdgeEndpoints
{

    private Edge edge;
    private Point sourcePoint;
    private Point targetPoint;


    EdgeEndpoints(Edge e, Point sPoint, Point tPoint)
    {
        this.edge = e;
        this.sourcePoint = sPoint;
        this.targetPoint = tPoint;
    }


    LineSegment toLine(LayoutGraph g)
    {
        // Centers are read at call time, so the segment follows nodes that moved after
        // construction.
        Point sPoint2 = g.getCenter(edge.source());
        Point tPoint2 = g.getCenter(edge.target());
        return new LineSegment(Point.add(sPoint2,
                sourcePoint), Point.add(tPoint2,
                targetPoint));
    }


}
