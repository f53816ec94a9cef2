package app.layout.hierarchy;

import app.graph.Node2;

/**
 * Queued on a node update: the node's neighbors get weight. (The graph mirror resolves edges only,
 * so there is no mirror entry of the node to detach.)
 */
class NodeUpdateTask implements Runnable
    {
    private final Node2 node;
    private final LayouterListener outer;

    NodeUpdateTask( final LayouterListener outer, final Node2 node )
        {
        this.outer = outer;
        this.node = node;
        }

    public void run()
        {
        outer.raiseNodeWeight( node );
        }
    }
