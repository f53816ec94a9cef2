/*
 * Fills in edge lengths after a layout action. For each edge of the model's graph whose EdgeInfo
 * length is 0 or 50, it sets a new length. That length comes from the LENGTH_KEY hint when the
 * hint is positive, and from the item's base length otherwise.
 */
package app.layout.hierarchy;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;

class SizeAdjuster implements LayoutListener
    {
    private LayoutItem item;

    SizeAdjuster( final LayoutItem item )
        {
        super();

        this.item = item;
        }

    public void apply( final LayoutEdge action, final LayoutModel model )
        {
        final DataProvider hintProvider =
                model.graph().getDataProvider( LayoutItem.LENGTH_KEY );

        for ( final EdgeCursor cursor = model.graph().edges(); cursor.ok(); cursor
                .step() )
            {
            final Edge edge = cursor.edge();
            // model.edgeInfo must return an EdgeInfo for every edge here, or the cast throws
            // ClassCastException.
            final EdgeInfo props = (EdgeInfo)model.edgeInfo( edge );

            // replace unset or default lengths
            if ( ( props.length() == 0 ) || ( props.length() == 50 ) )
                {
                double len = item.baseLength();

                if ( hintProvider != null )
                    {
                    // Non-positive hints are ignored. Example: a hint of 80 gives 80, while a hint
                    // of 0 or no provider leaves the base length.
                    final int hint = hintProvider.getInt( edge );

                    if ( hint > 0 )
                        {
                        len = hint;
                        }
                    }

                // Edges whose length is neither 0 nor 50 keep their length unchanged.
                props.setLength( len );
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }
        }

    }
