package app.layout.hierarchy;

import app.geom.NodeBounds;
import app.graph.DataProvider;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Slot index and extent of each node along one axis. The extent comes from the optional size
 * provider (a NodeBounds centered on the node's center) or else from the node's own box.
 */
abstract class Spans
    {
    final LayoutState plan;
    private final DataProvider sizes;

    Spans( final LayoutState plan, final DataProvider sizes )
        {
        this.plan = plan;
        this.sizes = sizes;
        }

    abstract int index( Node2 node );

    /** Start of the node along the axis: its center coordinate less half its extent. */
    abstract double min( Node2 node );

    double max( final Node2 node )
        {
        return min( node ) + extent( node );
        }

    /** Extent of the node along the axis, from the size provider if it has one for it. */
    abstract double extent( Node2 node );

    NodeBounds size( final Node2 node )
        {
        final NodeBounds size = sizes == null ? null : (NodeBounds)sizes.get( node );
        final LayoutGraph g = plan.graph();
        return size != null ? size : new NodeBounds( g.getWidth( node ), g.getHeight( node ) );
        }
    }
