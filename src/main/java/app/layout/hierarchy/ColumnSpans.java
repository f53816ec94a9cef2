package app.layout.hierarchy;

import app.graph.DataProvider;
import app.graph.Node2;

/** Vertical {@link Spans}: the row of a node's owner and its y range. */
class ColumnSpans extends Spans
    {
    ColumnSpans( final LayoutState plan, final DataProvider sizes )
        {
        super( plan, sizes );
        }

    int index( final Node2 node )
        {
        return plan.constraints().ownerOf( node ).row().getIndex();
        }

    double min( final Node2 node )
        {
        return plan.graph().getCenterY( node ) - extent( node ) / 2;
        }

    double extent( final Node2 node )
        {
        return size( node ).height();
        }
    }
