/*
 * Orders edges by an index held in a BoolMap. The index is read not for the edge itself but for
 * the edge of the first source port of the route the context keeps for that edge's target node.
 */
package app.layout2;

import app.graph.BoolMap;
import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

class EdgeOrderComparator implements Comparator
{
    private final LayoutContext context;
    private final BoolMap edge2index;

    EdgeOrderComparator(final LayoutContext context, final BoolMap edge2index)
    {
        this.context = context;
        this.edge2index = edge2index;
    }

    public int compare(final Object o1, final Object o2)
    {
        final Edge e1 = (Edge) o1;
        final Edge e2 = (Edge) o2;
        final EdgeRoute r1 = context.getRoute(e1.getTarget());
        final EdgeRoute r2 = context.getRoute(e2.getTarget());
        final Edge ee1 = ((EdgeSpan) r1.getSourcePorts().get(0)).getEdge();
        final Edge ee2 = ((EdgeSpan) r2.getSourcePorts().get(0)).getEdge();
        // Arrays2.compare decides the sign. A target without a stored route, or a route with no
        // source ports, makes compare throw instead of ordering.
        return Arrays2.compare(edge2index.getInt(ee1), edge2index.getInt(ee2));
    }
}
