package app.layout2;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The edges leaving one side of a route, with the geometry of their orthogonal connection:
 * {@link RouteSpan} for the edges going down from the route's bottom, {@link SpanPlan} for those
 * coming up into its top.
 */
abstract class RouteGroup
{
    private final List spans;
    final EdgeRoute route;
    final LayoutContext config;

    RouteGroup(final List spans, final EdgeRoute route, final LayoutContext config)
    {
        this.spans = spans;
        this.route = route;
        this.config = config;
    }

    List getSpans()
    {
        return spans;
    }

    Point getStartPoint(final LayoutGraph graph, final EdgeSpan span)
    {
        return graph.getEdgeStart(span.getEdge());
    }

    Point getEndPoint(final LayoutGraph graph, final EdgeSpan span)
    {
        return graph.getEdgeEnd(span.getEdge());
    }

    /** The y of the horizontal run of the edge. */
    abstract double getApex(Point start, Point end, Edge edge);

    /** The end of the edge outside the route. */
    abstract Node2 getOppositeNode(Edge edge);

    /** A detour fits when the ends are at least a first plus a last segment apart. */
    boolean canRouteAround(final double startx, final double endx, final SegmentLengths lengths)
    {
        return Math.abs(endx - startx) >= lengths.getTopLength() + lengths.getBottomLength();
    }

    /** Bends of a detour: the step, moved past the apex by the side length. */
    List createDetourPoints(final double startx, final double endx, final double apex, final SegmentLengths lengths)
    {
        return createStepPoints(startx, endx, apex + lengths.getSideLength());
    }

    /** Bends of an orthogonal step at the apex. */
    List createStepPoints(final double startx, final double endx, final double apex)
    {
        final List points = new ArrayList();
        points.add(new Point(startx, apex));
        points.add(new Point(endx, apex));
        return points;
    }

    /** Bends approximating a curve from the start through the apex line to the end. */
    List createCurvePoints(final Edge edge, final double startx, final double endx)
    {
        final LayoutGraph graph = config.getGraph();
        final Point s = graph.getEdgeStart(edge), t = graph.getEdgeEnd(edge);
        final double apex = getApex(s, t, edge);
        final List points = new ArrayList();
        for (int i = 1; i < 4; i++)
        {
            final double u = i / 4.0, v = 1 - u;
            // cubic Bezier through (startx, s.y), (startx, apex), (endx, apex), (endx, t.y)
            points.add(new Point((v * v * v + 3 * v * v * u) * startx + (3 * v * u * u + u * u * u) * endx,
                    v * v * v * s.y + 3 * v * u * (v + u) * apex + u * u * u * t.y));
        }
        return points;
    }
}
