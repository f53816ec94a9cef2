/*
 * Turns graph events into deferred tasks on a Scheduler: node and edge additions and updates each
 * queue a task that later calls back into this listener. The callbacks detach the affected node or
 * edge from the GraphModel. They then raise the weight of the neighbors of the nodes involved,
 * through the scheduler's context. The scheduler and graph fields are package-visible, and
 * EdgeUpdateTask reads graph directly.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.GraphModel;
import app.table.BitMixer;

public class LayouterListener implements GraphListener
    {
    Scheduler layouter;
    GraphModel graph;
    private static final long SEED =
            BitMixer.create( 3619620610107256747L, -4904328509654668378L, null ).mix(
                    196750265542930L );

    /**
     * Both arguments are required. A null one throws NullPointerException before any field is set.
     */
    public LayouterListener( final Scheduler layouter, final GraphModel graph )
        {
        super();

        final long key = SEED ^ 0x634eaa848856L;

        if ( layouter == null )
            {
            throw new NullPointerException( "layouter must not be null" );
            }

        if ( graph == null )
            {
            throw new NullPointerException( "graph must not be null" );
            }

        this.layouter = layouter;
        this.graph = graph;
        }

    /**
     * Type codes 0 or 6 queue a node-add task, and 1 or 7 an edge-add task. Code 3 queues a node
     * update and 5 an edge update. Other codes are ignored, and since the codes exclude one
     * another, each event queues at most one task.
     */
    public void onGraphEvent( final GraphEvent event )
        {

        // event.data() must be a Node2 for these codes, or the cast throws ClassCastException.
        if ( event.type() == 0
                || event.type() == 6 )
            {
            queueNodeAdded( (Node2)event.data() );
            }
        else if ( event.type() == 1
                || event.type() == 7 )
            {
            queueEdgeAdded( (Edge)event.data() );
            }

        if ( event.type() == 3 )
            {
            queueNodeUpdate( (Node2)event.data() );
            }

        if ( event.type() == 5 )
            {
            queueEdgeUpdate( (Edge)event.data() );
            }
        }

    protected void queueEdgeUpdate( final Edge edge )
        {
        // The update is only queued here; the edge is resolved against the graph when the task
        // runs.
        layouter.schedule( new EdgeUpdateTask( this, edge ) );
        }

    /**
     * Called by EdgeUpdateTask with the resolved entry. The entry is detached, then the neighbors
     * of both ends of the original edge get a raised weight.
     */
    protected void updateEdgeEnds( final Edge entry, final Edge edge )
        {
        graph.detachEdge( entry );

        raiseNodeWeight( edge.source() );
        raiseNodeWeight( edge.target() );
        }

    protected void queueNodeUpdate( final Node2 node )
        {
        layouter.schedule( new NodeUpdateTask( this, node ) );
        }

    /**
     * Detaches node, but raises the weights of oldNode's neighbors rather than node's.
     */
    protected void nodeMoved( final Node2 node, final Node2 oldNode )
        {
        graph.detachNode( node );

        raiseNodeWeight( oldNode );
        }

    protected void queueEdgeAdded( final Edge edge )
        {
        layouter.schedule( new EdgeAddTask( this, edge ) );
        }

    protected void queueNodeAdded( final Node2 node )
        {
        layouter.schedule( new NodeAddTask( this, node ) );
        }

    /**
     * For each neighbor the new weight is min(1, current weight + 0.5), where a neighbor with no
     * layout node counts as 0. Example: 0.3 becomes 0.8, 0.7 becomes 1.0, and a missing layout
     * node gives 0.5.
     */
    protected void raiseNodeWeight( final Node2 node )
        {
        for ( final NodeCursor cursor = node.neighbors(); cursor.ok(); cursor.step() )
            {
            final Node2 itm = cursor.node();
            final LayoutNode data = layouter.nodeOf( (Object)itm );

            layouter.context().setWeight( itm,
                    Math.min( 1.0d, ( ( data != null ) ? data.weight() : 0.0d ) + 0.5d ) );

            if ( LayoutConfig.skip )
                {
                break;
                }
            }
        }
    }
