package layout;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeList2;
import app.util.DataProviderAdapter;
import app.util.Factories;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * {@link OrthogonalEdgeRouter}'s state of one run: the end points of the edges before the core
 * layout, the candidate chosen for each edge end, the ends already placed and the edges done. Every
 * node is its own partner (a layout graph has no stand-in nodes), so there are no merged (routed)
 * edge pairs.
 */
class RoutingState {
    private final BoolMap sourceCache = Factories.createMap();
    private final BoolMap targetCache = Factories.createMap();
    private final Map<Edge, BendPoint> sourceRoutes = new HashMap<Edge, BendPoint>();
    private final Map<Edge, BendPoint> targetRoutes = new HashMap<Edge, BendPoint>();
    private final Set<Edge> done = new HashSet<Edge>();
    private final Set<Edge> placedSources = new HashSet<Edge>();
    private final Set<Edge> placedTargets = new HashSet<Edge>();

    /** Remembers the current end points (relative) of all edges. */
    RoutingState(LayoutGraph graph, Object unused) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            sourceCache.set(e, graph.getSourcePoint(e));
            targetCache.set(e, graph.getTargetPoint(e));
        }
    }

    void setSourceRoute(Edge e, BendPoint route) { sourceRoutes.put(e, route); }

    void setTargetRoute(Edge e, BendPoint route) { targetRoutes.put(e, route); }

    BendPoint sourceRoute(Edge e) { return sourceRoutes.get(e); }

    BendPoint targetRoute(Edge e) { return targetRoutes.get(e); }

    void markDone(Edge e) { done.add(e); }

    boolean isDone(Edge e) { return done.contains(e); }

    /** Whether the source end still waits for its end point. */
    boolean needsSource(Edge e) { return !placedSources.contains(e); }

    boolean needsTarget(Edge e) { return !placedTargets.contains(e); }

    /** Forgets the candidates and placed ends of the edge. */
    void clearState(Edge e, LayoutGraph graph) {
        sourceRoutes.remove(e);
        targetRoutes.remove(e);
        placedSources.remove(e);
        placedTargets.remove(e);
    }

    /** The node whose box takes the ends of the node's edges: the node itself. */
    Node2 partnerOf(Node2 node) { return node; }

    /** The routed edge standing for an edge: the edge itself, same direction. */
    EdgeEndpoints endpoints(Edge e) { return new EdgeEndpoints(e, false); }

    /** Edges routed for partner pairs (none here). */
    EdgeList routedEdges() { return new EdgeList(); }

    /** Nodes changed for partner pairs (none here). */
    NodeList2 changedNodes() { return new NodeList2(); }

    /** For the delegate router: true for the edges still to route. */
    DataProvider savedData() {
        return new DataProviderAdapter() {
            public boolean getBool(Object key) { return !done.contains(key); }

            public Object get(Object key) { return Boolean.valueOf(getBool(key)); }
        };
    }

    static void release(RoutingState state) {
        state.sourceRoutes.clear();
        state.targetRoutes.clear();
        state.done.clear();
        state.placedSources.clear();
        state.placedTargets.clear();
    }

    static Node2 neighbour(RoutingState state, Node2 node, LayoutGraph graph) { return state.partnerOf(node); }

    /**
     * Main direction from the source to the target center (reverse: the other way): 1 toward larger
     * x, 2 toward smaller x, 4 toward larger y, 8 toward smaller y.
     */
    static int routeIndex(RoutingState state, LayoutGraph graph, Edge e, boolean reverse) {
        double dx = graph.getCenterX(e.target()) - graph.getCenterX(e.source());
        double dy = graph.getCenterY(e.target()) - graph.getCenterY(e.source());
        if (reverse) {
            dx = -dx;
            dy = -dy;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx >= 0 ? 1 : 2;
        }
        return dy >= 0 ? 4 : 8;
    }

    /** A fixed candidate at the absolute point p, free in its side. */
    static BendPoint routePoint(RoutingState state, LayoutGraph graph, Point p) {
        return BendPoint.create(p.x, p.y, BendPoint.ANY_SIDE);
    }

    static BoolMap sourceCache(RoutingState state) { return state.sourceCache; }

    static BoolMap targetCache(RoutingState state) { return state.targetCache; }

    /**
     * Places the end of the edge at node: by the candidate chosen for it (port constraint or
     * candidate), else at the given absolute route point, made relative to the center of r. The
     * edge is done once both ends are placed.
     */
    static void applyRoute(RoutingState state, Edge e, Node2 node, Rect r, BendPoint route, LayoutGraph graph) {
        boolean source = e.source() == node;
        BendPoint own = source ? state.sourceRoute(e) : state.targetRoute(e);
        if (own == null) {
            own = BendPoint.create(route.x() - r.getCenterX(), route.y() - r.getCenterY(), route.getSides());
        }
        OrthogonalEdgeRouter.applyEndpoint(e, node, own, graph, source);
        (source ? state.placedSources : state.placedTargets).add(e);
        if (!state.needsSource(e) && !state.needsTarget(e)) {
            state.markDone(e);
        }
    }
}
