package app.layout.hierarchy;

import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.LayoutGraph;

/**
 * The nodes owned by one cell in {@link LayoutApplier}; x() and y() are the center of their box,
 * anchor().node() the cursor over them that is moved as one.
 */
class Group
    {
    private final Owner owner;
    private final LayoutGraph graph;
    private final NodeList2 nodes = new NodeList2();

    Group( final Owner owner, final LayoutGraph graph )
        {
        this.owner = owner;
        this.graph = graph;
        }

    void addNode( final app.graph.Node2 node )
        {
        nodes.add( node );
        }

    Owner owner()
        {
        return owner;
        }

    Group anchor()
        {
        return this;
        }

    NodeCursor node()
        {
        return nodes.nodes();
        }

    int column()
        {
        return owner.column().getIndex();
        }

    int row()
        {
        return owner.row().getIndex();
        }

    private double[] box()
        {
        final double[] b = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
        for ( NodeCursor nc = nodes.nodes(); nc.ok(); nc.next() )
            {
            b[ 0 ] = Math.min( b[ 0 ], graph.getX( nc.node() ) );
            b[ 1 ] = Math.min( b[ 1 ], graph.getY( nc.node() ) );
            b[ 2 ] = Math.max( b[ 2 ], graph.getX( nc.node() ) + graph.getWidth( nc.node() ) );
            b[ 3 ] = Math.max( b[ 3 ], graph.getY( nc.node() ) + graph.getHeight( nc.node() ) );
            }
        return b;
        }

    double x()
        {
        final double[] b = box();
        return ( b[ 0 ] + b[ 2 ] ) / 2;
        }

    double y()
        {
        final double[] b = box();
        return ( b[ 1 ] + b[ 3 ] ) / 2;
        }

    double width()
        {
        final double[] b = box();
        return b[ 2 ] - b[ 0 ];
        }

    double height()
        {
        final double[] b = box();
        return b[ 3 ] - b[ 1 ];
        }
    }
