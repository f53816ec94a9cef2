package app.layout2;

import app.algo.GraphChecker;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import layout.LayoutGraph;

/** Feasibility test of GraphLayouter: a layering exists when the graph has no directed cycle. */
final class Layering
{
    private Layering()
    {
    }

    /**
     * True when the visible graph can be layered: no directed cycle, and, with conditions, no edge
     * between two locked nodes (locked nodes keep their layer and cannot be separated).
     */
    static boolean apply(final LayoutGraph g, final DataProvider layers, final RouteConditions cond)
    {
        if (GraphChecker.hasCycle(g))
        {
            return false;
        }
        for (EdgeCursor ec = g.edges(); cond != null && ec.ok(); ec.next())
        {
            if (cond.isLocked(ec.edge().source()) && cond.isLocked(ec.edge().target()))
            {
                return false;
            }
        }
        return true;
    }
}
