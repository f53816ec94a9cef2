package app.layout.hierarchy;

import app.graph.Node2;

/** Queued on a node addition: the neighbors of the new node get weight, so they make room. */
class NodeAddTask implements Runnable
    {
    private final Node2 node;
    private final LayouterListener outer;

    NodeAddTask( final LayouterListener outer, final Node2 node )
        {
        this.outer = outer;
        this.node = node;
        }

    public void run()
        {
        outer.raiseNodeWeight( node );
        }
    }
