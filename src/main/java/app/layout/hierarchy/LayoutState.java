/*
 * Bundles the graph, its grouping hierarchy and its constraints into one holder, so code working
 * on a layout passes a single object. The fields are set once in the constructor and are only read
 * afterwards.
 */
package app.layout.hierarchy;

import app.layout.group.Hierarchy;
import layout.LayoutGraph;

/** What {@link LayoutApplier} works on: the graph, its grouping hierarchy and its constraints. */
class LayoutState
    {
    private final LayoutGraph graph;
    private final Hierarchy hierarchy;
    private final Constraints constraints;

    LayoutState( final LayoutGraph graph, final Hierarchy hierarchy, final Constraints constraints )
        {
        this.graph = graph;
        this.hierarchy = hierarchy;
        this.constraints = constraints;
        }

    LayoutGraph graph()
        {
        return graph;
        }

    Hierarchy hierarchy()
        {
        return hierarchy;
        }

    Constraints constraints()
        {
        return constraints;
        }
    }
