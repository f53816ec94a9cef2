package app.layout.hierarchy;

import app.graph.DataProvider;
import app.graph.Node2;

/** Horizontal {@link Spans}: the column of a node's owner and its x range. */
class RowSpans extends Spans
    {
    RowSpans( final LayoutState plan, final DataProvider sizes )
        {
        super( plan, sizes );
        }

    int index( final Node2 node )
        {
        return plan.constraints().ownerOf( node ).column().getIndex();
        }

    double min( final Node2 node )
        {
        return plan.graph().getCenterX( node ) - extent( node ) / 2;
        }

    double extent( final Node2 node )
        {
        return size( node ).width();
        }
    }
