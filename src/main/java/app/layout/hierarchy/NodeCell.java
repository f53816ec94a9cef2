package app.layout.hierarchy;

import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.Disposer;
import layout.LayoutGraph;
import layout.Painter;

import java.awt.geom.Rectangle2D;

/**
 * The content of one partition cell, measured right after the cell's own layout run: the nodes
 * and edges visible then and the nodes' bounding box. place() moves them (edge bends too) to the
 * top left corner of the cell.
 */
class NodeCell
    {
    private final NodePosition position;
    private final LayoutGraph graph;
    private final NodeList2 nodes = new NodeList2();
    private final EdgeList edges;
    private final Rectangle2D box;

    NodeCell( final NodePosition position, final LayoutGraph graph )
        {
        this.position = position;
        this.graph = graph;
        this.edges = new EdgeList( graph.edges() );
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
            nodes.add( nc.node() );
            }
        this.box = Disposer.computeBounds( graph, nodes.nodes() );
        }

    int getColumnIndex()
        {
        return position.column().getIndex();
        }

    int getRowIndex()
        {
        return position.row().getIndex();
        }

    double getWidth()
        {
        return nodes.isEmpty() ? 0 : box.getWidth();
        }

    double getHeight()
        {
        return nodes.isEmpty() ? 0 : box.getHeight();
        }

    /** Moves the cell's nodes so that their box starts at the column's and row's offsets. */
    void place()
        {
        final double dx = position.column().getOffset() - box.getMinX();
        final double dy = position.row().getOffset() - box.getMinY();
        for ( NodeCursor nc = nodes.nodes(); nc.ok(); nc.next() )
            {
            graph.setLocation( nc.node(), graph.getX( nc.node() ) + dx, graph.getY( nc.node() ) + dy );
            }
        for ( EdgeCursor ec = edges.edges(); ec.ok(); ec.next() )
            {
            final Painter path = graph.getEdgeLayout( ec.edge() );
            for ( int i = 0; i < path.size(); i++ )
                {
                path.set( i, new Point( path.get( i ).x + dx, path.get( i ).y + dy ) );
                }
            }
        }
    }
