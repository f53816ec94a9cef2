package app.layout.hierarchy;

import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.Disposer;
import layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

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

    private Rectangle2D box()
        {
        return Disposer.computeBounds( graph, nodes.nodes() );
        }

    double x()
        {
        return box().getCenterX();
        }

    double y()
        {
        return box().getCenterY();
        }

    double width()
        {
        return box().getWidth();
        }

    double height()
        {
        return box().getHeight();
        }
    }
