/*
 * Collects, once at construction, every label of each edge that the given map marks true, by
 * walking all edges of the layout graph. getBool then answers by set membership and never re-reads
 * the map.
 */
package app.talnozo;

import app.graph.BoolMap;
import app.graph.EdgeCursor;
import app.util.DataProviderAdapter;
import layout.LayoutGraph;
import layout.Placeable;

import java.util.HashSet;
import java.util.Set;

/** Label selection: true for the edge labels of the edges marked in the given edge map. */
class LayoutPoint extends DataProviderAdapter
{
    private final Set selected = new HashSet();

    LayoutPoint( final SelectedLabelsStage stage, final LayoutGraph graph, final BoolMap edges )
    {
        for( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
        {
            if( edges.getBool( ec.edge() ) )
            {
                final Placeable[] labels = graph.getPlaceables( ec.edge() );
                for( int i = 0; i < labels.length; i++ )
                {
                    selected.add( labels[i] );
                }
            }
        }
    }

    public boolean getBool( final Object label )
    {
        // Keys not collected at construction, such as labels of edges marked false, give false.
        return selected.contains( label );
    }
}
