package app.layout2;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/** Node ids during GraphLayouter's run: the old id, or the node itself for nodes without one (helper nodes). */
class ProgressWrapper extends DataProviderAdapter
{
    private final DataProvider oldIds;

    ProgressWrapper(final GraphLayouter layouter, final DataProvider oldIds)
    {
        this.oldIds = oldIds;
    }

    public Object get(final Object node)
    {
        final Object id = oldIds.get(node);
        return id != null ? id : node;
    }
}
