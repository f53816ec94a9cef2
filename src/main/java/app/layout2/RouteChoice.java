package app.layout2;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * How the edges of a node leave and enter it: mode 0 spreads the ports of each side evenly over
 * the node's width in the current edge order (out-edges at the bottom, in-edges at the top);
 * other modes put every port at the center of its side.
 */
class RouteChoice
{
    private final byte mode;

    RouteChoice(final byte mode)
    {
        this.mode = mode;
    }

    void apply(final LayoutGraph graph, final Node2 node)
    {
        final double w = graph.getWidth(node), h = graph.getHeight(node);
        int i = 0;
        for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next(), i++)
        {
            graph.setSourcePoint(ec.edge(), new Point(offset(i, node.outDegree(), w), h / 2));
        }
        i = 0;
        for (EdgeCursor ec = node.inEdges(); ec.ok(); ec.next(), i++)
        {
            final Edge e = ec.edge();
            graph.setTargetPoint(e, new Point(offset(i, node.inDegree(), w), -h / 2));
        }
    }

    private double offset(final int i, final int n, final double width)
    {
        return mode == 0 ? width * (i + 1) / (n + 1) - width / 2 : 0;
    }
}
