package app.layout.grid;

import app.geom.LineSegment;
import app.graph.Edge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routing result of an edge: its polyline segments with their lengths and, once known, the
 * grid path (route) with the cost record of each path segment.
 */
class RouteSlot {
    final Edge edge;
    final LineSegment[] segments;
    final List lengths;
    final RouteContext context;
    EdgePath route;
    private final Map costs = new HashMap();

    RouteSlot(Edge edge, LineSegment[] segments, List lengths, RouteContext context) {
        this.edge = edge;
        this.segments = segments;
        this.lengths = lengths;
        this.context = context;
    }

    PathCost costOf(PathSegment segment) {
        return (PathCost) costs.get(segment);
    }
}
