package app.layout2;

import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.List;

/**
 * A route choice that may be handed the full port lists of a roundtrip node while it is applied;
 * the edges found in a list then take the end points recorded there.
 */
class FlexibleEdge extends RouteChoice
{
    private List inPorts, outPorts;

    FlexibleEdge(final byte mode)
    {
        super(mode);
    }

    void setInPorts(final List ports)
    {
        inPorts = ports;
    }

    void setOutPorts(final List ports)
    {
        outPorts = ports;
    }

    void apply(final LayoutGraph graph, final Node2 node)
    {
        super.apply(graph, node);
        for (int i = 0; outPorts != null && i < outPorts.size(); i++)
        {
            final EdgeSpan s = (EdgeSpan) outPorts.get(i);
            final Edge e = s.getEdge();
            if (e.source() == node)
            {
                graph.setEdgeStart(e, new app.geom.Point(s.getPortX(), s.getPortY()));
            }
        }
        for (int i = 0; inPorts != null && i < inPorts.size(); i++)
        {
            final EdgeSpan s = (EdgeSpan) inPorts.get(i);
            final Edge e = s.getEdge();
            if (e.target() == node)
            {
                graph.setEdgeEnd(e, new app.geom.Point(s.getPortX(), s.getPortY()));
            }
        }
    }
}
