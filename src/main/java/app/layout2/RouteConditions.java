package app.layout2;

import app.graph.DataProvider;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * Routing constraints of a graph: locked nodes (marked in the given provider) and pinned nodes
 * (those without edges when the conditions are made; their route is never changed).
 */
class RouteConditions
{
    private final DataProvider locked;
    private final Set pinned = new HashSet();

    RouteConditions(final LayoutGraph graph, final DataProvider locked)
    {
        this.locked = locked;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
        {
            if (nc.node().degree() == 0)
            {
                pinned.add(nc.node());
            }
        }
    }

    boolean isLocked(final Node2 node)
    {
        return locked != null && locked.getBool(node);
    }

    boolean isPinned(final Node2 node)
    {
        return pinned.contains(node);
    }

    /** Releases the conditions. */
    void finish()
    {
        pinned.clear();
    }
}
