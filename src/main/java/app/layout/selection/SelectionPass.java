/*
 * Edge labels are placed first, then node labels, and a false flag skips its whole pass. The
 * selection provider is looked up once per run. For each edge label, place finds a point along the
 * edge path with pointAt, builds a label-sized box around it, and asks the label's model for a
 * parameter and a matching geometry.
 */
package app.layout.selection;

import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import layout.Bender;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Painter;
import layout.Placeable;
import layout.Port;
import layout.RangeSpec;

/**
 * Places labels, all of them or those the provider under the selection key marks (a label is
 * marked when it or its edge or node is): an edge label
 * upright, centered on its edge's path at the point the strategy gives (0 the middle, 1 near the
 * source, 2 near the target), a node label at its model's default position. The model turns the
 * placement into the label's parameter.
 */
public class SelectionPass implements Layouter
{
    /**
     * 1 selects 0.2 of the path length, 2 selects 0.8, and any other value, including the default
     * 0, selects 0.5.
     */
    private byte strategy;
    private boolean nodeLabels = true, edgeLabels = true;
    private Object selectionKey;

    public void setStrategy( final byte strategy )
    {
        this.strategy = strategy;
    }

    public void setNodeLabelsEnabled( final boolean enabled )
    {
        nodeLabels = enabled;
    }

    public void setEdgeLabelsEnabled( final boolean enabled )
    {
        edgeLabels = enabled;
    }

    public void setSelectionKey( final Object key )
    {
        selectionKey = key;
    }

    public boolean canLayout( final LayoutGraph graph )
    {
        return true;
    }

    public void doLayout( final LayoutGraph graph )
    {
        // A null key leaves the provider null, and then every label is placed.
        final DataProvider selection = selectionKey == null ? null : graph.getDataProvider( selectionKey );
        // The flag is part of the loop condition, so when edge labels are disabled not a single
        // edge is visited.
        for( EdgeCursor ec = graph.edges(); edgeLabels && ec.ok(); ec.next() )
        {
            final Placeable[] labels = graph.getPlaceables( ec.edge() );
            for( int i = 0; i < labels.length; i++ )
            {
                // A label qualifies if it is marked itself or if its edge is marked.
                if( selection == null || selection.getBool( labels[i] ) || selection.getBool( ec.edge() ) )
                {
                    place( graph, ec.edge(), labels[i] );
                }
            }
        }
        for( NodeCursor nc = graph.nodes(); nodeLabels && nc.ok(); nc.next() )
        {
            final Port[] labels = graph.getNodePorts( nc.node() );
            for( int i = 0; i < labels.length; i++ )
            {
                if( selection == null || selection.getBool( labels[i] ) || selection.getBool( nc.node() ) )
                {
                    final RangeSpec model = labels[i].getModel();
                    // A node label always gets its model's default key, so repeated runs give the
                    // same result.
                    final Object param = model.getDefaultKey();
                    labels[i].setValue( param );
                    labels[i].getLayout().setGeometry(
                            model.getLabelPlacement( labels[i].getLayout().getSize(), graph.getNodeLayout( nc.node() ), param ) );
                }
            }
        }
    }

    private void place( final LayoutGraph graph, final Edge e, final Placeable label )
    {
        final Point at = pointAt( graph.getEdgePath( e ).getPoints(), strategy == 1 ? 0.2 : strategy == 2 ? 0.8 : 0.5 );
        final NodeBounds size = label.getLayout().getSize();
        // The corner passed is half the label width to the left of the path point and half its
        // height further along y.
        final OrientedBox box = new OrientedBox( new Point( at.x - size.width / 2, at.y + size.height / 2 ), size );
        final Bender model = label.getNode();
        final Painter painter = graph.getEdgeLayout( e );
        // The geometry comes from the same parameter the label stores, so the two stay consistent.
        final Object param = model.getParameter( box, painter, graph.getNodeLayout( e.source() ), graph.getNodeLayout( e.target() ) );
        label.setValue( param );
        label.getLayout().setGeometry( model.getGeometry( size, painter, graph.getNodeLayout( e.source() ),
                graph.getNodeLayout( e.target() ), param ) );
    }

    /** The point at the given fraction of the path's length. */
    private static Point pointAt( final Point[] path, final double fraction )
    {
        double total = 0;
        for( int i = 1; i < path.length; i++ )
        {
            total += path[i - 1].distance( path[i] );
        }
        // Example: path (0,0), (10,0), (10,30) is 40 long, and fraction 0.5 gives rest 20. The
        // first segment uses up 10, leaving 10, and the second yields (10,10).
        double rest = total * fraction;
        for( int i = 1; i < path.length; i++ )
        {
            final Point a = path[i - 1], b = path[i];
            final double d = a.distance( b );
            // Zero-length segments are skipped, which also avoids dividing by d = 0.
            if( d > 0 && rest <= d )
            {
                return new Point( a.x + ( b.x - a.x ) * rest / d, a.y + ( b.y - a.y ) * rest / d );
            }
            rest -= d;
        }
        // A one-point path, or one whose segments all have zero length, ends up here at its last
        // point.
        return path[path.length - 1];
    }
}
