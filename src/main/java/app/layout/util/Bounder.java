package app.layout.util;

import app.graph.NodeCursor;
import layout.Disposer;
import layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/** Fits the visible nodes of a graph into a box. */
public final class Bounder
{
    private Bounder()
    {
    }

    /**
     * Scales the node positions (not the sizes) and moves them so that the bounding box of the
     * visible nodes lies in (x, y, width, height); a box larger than the graph only moves it.
     */
    public static void fitInto( final LayoutGraph graph, final double x, final double y,
            final double width, final double height )
    {
        final Rectangle2D box = Disposer.computeBounds( graph, graph.nodes() );
        if ( box.getWidth() < 0 )
        {
            return;
        }
        final double minX = box.getMinX(), minY = box.getMinY(), maxX = box.getMaxX(), maxY = box.getMaxY();
        final double sx = maxX - minX > width ? scale( graph, true, minX, maxX, width ) : 1;
        final double sy = maxY - minY > height ? scale( graph, false, minY, maxY, height ) : 1;
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
        {
            graph.setLocation( nc.node(), x + ( graph.getX( nc.node() ) - minX ) * sx,
                    y + ( graph.getY( nc.node() ) - minY ) * sy );
        }
    }

    /** Factor for the node positions so that positions plus the widest node fit the length. */
    private static double scale( final LayoutGraph graph, final boolean horizontal, final double min,
            final double max, final double length )
    {
        double largest = 0;
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
        {
            largest = Math.max( largest, horizontal ? graph.getWidth( nc.node() ) : graph.getHeight( nc.node() ) );
        }
        final double span = max - min - largest;
        return span <= 0 ? 1 : Math.max( 0, length - largest ) / span;
    }
}
