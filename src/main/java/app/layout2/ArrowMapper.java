package app.layout2;

import app.graph.BoolMap;
import app.graph.DataProvider;

/** Edge styles during GraphLayouter's core run: the transformed style for reversed edges, else the original. */
class ArrowMapper extends MirroredProvider
{
    ArrowMapper(final GraphLayouter layouter, final BoolMap reversed, final BoolMap transformed, final DataProvider styles)
    {
        super(reversed, transformed, styles);
    }
}
