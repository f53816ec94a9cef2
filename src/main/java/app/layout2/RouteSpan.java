package app.layout2;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;

import java.util.List;

/** The edges going down from the bottom of a route: they run horizontally one first segment below it. */
class RouteSpan extends RouteGroup
{
    RouteSpan(final List ports, final EdgeRoute route, final LayoutContext config)
    {
        super(ports, route, config);
    }

    double getApex(final Point start, final Point end, final Edge edge)
    {
        return Math.min(route.maxY() + config.getSegmentLengths(edge).getTopLength(), (start.y + end.y) / 2);
    }

    Node2 getOppositeNode(final Edge edge)
    {
        return edge.target();
    }
}
