package app.layout2;

import app.util.DataProviderAdapter;

import java.util.Set;

/** Edge selection of GraphLayouter's final strategy run: the contained edges and the group-node edges. */
class RestoreReset extends DataProviderAdapter
{
    private final Set containedEdges, hidden;

    RestoreReset(final GraphLayouter layouter, final Set containedEdges, final Set hidden)
    {
        this.containedEdges = containedEdges;
        this.hidden = hidden;
    }

    public boolean getBool(final Object edge)
    {
        return containedEdges.contains(edge) || hidden.contains(edge);
    }
}
