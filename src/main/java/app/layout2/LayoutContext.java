package app.layout2;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import app.util.Factories;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * What a {@link RouterStrategy} routes in: the graph, its routing conditions, the routes made so
 * far (one per node), the port choice, the edge data maps and the routing settings.
 */
class LayoutContext
{
    private final LayoutGraph graph;
    private final RouteConditions conditions;
    private final Map routes = new HashMap();
    private final RouteChoice choice = new FlexibleEdge((byte) 0);
    private final BoolMap edgeData = Factories.createEdgeMap();
    private final BoolMap orderData = Factories.createEdgeMap();
    private final BoolMap bendData = Factories.createEdgeMap();
    private final SegmentLengths segmentLengths = new SegmentLengths();

    LayoutContext(final LayoutGraph graph, final RouteConditions conditions)
    {
        this.graph = graph;
        this.conditions = conditions;
    }

    LayoutGraph getGraph()
    {
        return graph;
    }

    EdgeRoute getRoute(final Node2 node)
    {
        return (EdgeRoute) routes.get(node);
    }

    /** A new empty route, recorded as the node's route. */
    EdgeRoute createRoute(final Node2 node)
    {
        final EdgeRoute route = new EdgeRoute();
        routes.put(node, route);
        return route;
    }

    /** Bounds cover the target styles of all nodes. */
    boolean isAllNodes()
    {
        return true;
    }

    /** Bounds cover the source styles of grouped nodes. */
    boolean isGroupedNodes()
    {
        return true;
    }

    RouteConditions getConditions()
    {
        return conditions;
    }

    RouteChoice getChoice(final Node2 node)
    {
        return choice;
    }

    /** The context's own choice is used for roundtrips. */
    boolean isRoundtrip(final FlexibleEdge c)
    {
        return c == choice;
    }

    BoolMap getEdgeData()
    {
        return edgeData;
    }

    BoolMap getOrderData()
    {
        return orderData;
    }

    BoolMap getBendData()
    {
        return bendData;
    }

    SegmentLengths getSegmentLengths(final Edge edge)
    {
        return segmentLengths;
    }

    /** 0 straight; EdgeRouter also knows spread and compact styles. */
    byte getRoutingStyle()
    {
        return 0;
    }

    double getMinClearance()
    {
        return 10;
    }

    double getEdgeDistance()
    {
        return 10;
    }

    double getBendRadius()
    {
        return 5;
    }

    double getCurveRadius()
    {
        return 20;
    }

    double getSlopeFactor()
    {
        return 0.5;
    }

    double getSeparation()
    {
        return 20;
    }

    /** Nodes with more than one edge get their ports spread. */
    boolean usesPortRouting(final Node2 node)
    {
        return node.degree() > 1;
    }

    /** Edges are kept apart at nodes with more than one edge on a side. */
    boolean separatesEdges(final Node2 node)
    {
        return node.inDegree() > 1 || node.outDegree() > 1;
    }

    boolean isBendHelperEnabled()
    {
        return true;
    }
}
