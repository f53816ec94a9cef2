package app.layout2;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.List;

/**
 * Keeps the bends of a node's marked edges with the node's route: the edges of the given port
 * lists that are marked in the bend data, and are not rerouted edges, join the route, so they are
 * moved along with it.
 */
class BendHelper
{
    private final Node2 node;
    private final BoolMap bendData, edgeData;

    BendHelper(final Node2 node, final LayoutGraph graph, final BoolMap bendData, final BoolMap edgeData)
    {
        this.node = node;
        this.bendData = bendData;
        this.edgeData = edgeData;
    }

    void route(final EdgeRoute route, final LayoutContext config, final List inPorts, final List outPorts)
    {
        add(route, inPorts);
        add(route, outPorts);
    }

    private void add(final EdgeRoute route, final List ports)
    {
        for (int i = 0; ports != null && i < ports.size(); i++)
        {
            final Edge e = ((EdgeSpan) ports.get(i)).getEdge();
            if ((e.source() == node || e.target() == node) && bendData != null && bendData.getBool(e)
                    && !(edgeData != null && edgeData.get(e) instanceof ReroutableEdge))
            {
                route.addEdge(e);
            }
        }
    }
}
