package app.layout.grid;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One pass of the polyline router: the edge routed now among the edges of the pass, the paths
 * found (path store), the results per edge (routing), the placers that settle path segments, and
 * the source and target areas. The pass is its own path store and routing.
 */
class LayoutPass {
    private final RouteContext config;
    private final Edge edge;
    private final EdgeList edges;
    private final RoutingCell sourceArea;
    private final RoutingCell targetArea;
    private final Map paths = new HashMap();
    private final Map slots = new HashMap();
    private final List placers = new ArrayList();

    LayoutPass(RouteContext config, Edge edge, EdgeList edges, RoutingCell sourceArea, RoutingCell targetArea) {
        this.config = config;
        this.edge = edge;
        this.edges = edges;
        this.sourceArea = sourceArea;
        this.targetArea = targetArea;
    }

    Edge edge() { return edge; }

    EdgeCursor edges() { return edges.edges(); }

    RouteContext config() { return config; }

    RoutingCell sourceArea() { return sourceArea; }

    RoutingCell targetArea() { return targetArea; }

    boolean inSource(GridCell cell) { return overlaps(sourceArea, cell); }

    boolean inTarget(GridCell cell) { return overlaps(targetArea, cell); }

    private static boolean overlaps(RoutingCell area, GridCell cell) {
        return area.bounds().intersects(cell.getRect());
    }

    LayoutPass pathStore() { return this; }

    LayoutPass routing() { return this; }

    EdgePath pathOf(Edge e) { return (EdgePath) paths.get(e); }

    void addPlacer(Placer placer) { placers.add(placer); }

    void removePlacer(Placer placer) { placers.remove(placer); }

    RouteSlot slotForEdge(Edge e) { return (RouteSlot) slots.get(e); }

    RouteSlot slotForPath(EdgePath path) {
        for (Object slot : slots.values()) {
            if (((RouteSlot) slot).route == path) return (RouteSlot) slot;
        }
        return null;
    }

    /** The path of the edge's result, if it has one. */
    EdgePath pathForEdge(Edge e) {
        RouteSlot slot = slotForEdge(e);
        return slot == null ? null : slot.route;
    }
}
