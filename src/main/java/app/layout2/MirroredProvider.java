package app.layout2;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/** For the edges marked in the condition, the value of the flipped provider, else that of the old one. */
class MirroredProvider extends DataProviderAdapter
{
    private final DataProvider condition, flipped, old;

    MirroredProvider(final DataProvider condition, final DataProvider flipped, final DataProvider old)
    {
        this.condition = condition;
        this.flipped = flipped;
        this.old = old;
    }

    public Object get(final Object edge)
    {
        final DataProvider p = condition.getBool(edge) ? flipped : old;
        return p == null ? null : p.get(edge);
    }
}
