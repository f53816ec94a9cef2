package app.layout2;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/** Edge styles during GraphLayouter's core run: the transformed style for reversed edges, else the original. */
class ArrowMapper extends DataProviderAdapter
{
    private final BoolMap reversed, transformed;
    private final DataProvider styles;

    ArrowMapper(final GraphLayouter layouter, final BoolMap reversed, final BoolMap transformed, final DataProvider styles)
    {
        this.reversed = reversed;
        this.transformed = transformed;
        this.styles = styles;
    }

    public Object get(final Object edge)
    {
        return reversed.getBool(edge) ? transformed.get(edge) : styles.get(edge);
    }
}
