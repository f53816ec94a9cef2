package app.layout.hierarchy;

import app.graph.Edge;

/** Queued on an edge addition: the edge becomes a spring and the neighbors of both ends get weight. */
class EdgeAddTask implements Runnable
    {
    private final Edge edge;
    private final LayouterListener outer;

    EdgeAddTask( final LayouterListener outer, final Edge edge )
        {
        this.outer = outer;
        this.edge = edge;
        }

    public void run()
        {
        if ( outer.graph.resolve( edge ) != null )
            {
            final Scheduler layouter = outer.layouter;
            layouter.context().addEdge( new LayoutEdge( (EdgeInfo)layouter.model().edgeInfo( edge ) ) );
            outer.raiseNodeWeight( edge.source() );
            outer.raiseNodeWeight( edge.target() );
            }
        }
    }
