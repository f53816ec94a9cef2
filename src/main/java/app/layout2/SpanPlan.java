package app.layout2;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;

import java.util.List;

/** The edges coming up into the top of a route: they run horizontally one last segment above it. */
class SpanPlan extends RouteGroup
{
    SpanPlan(final List ports, final EdgeRoute route, final LayoutContext config)
    {
        super(ports, route, config);
    }

    double getApex(final Point start, final Point end, final Edge edge)
    {
        return Math.max(route.minY() - config.getSegmentLengths(edge).getBottomLength(), (start.y + end.y) / 2);
    }

    Node2 getOppositeNode(final Edge edge)
    {
        return edge.source();
    }
}
