package app.layout.hierarchy;

import app.graph.Node2;

/** Queued on a node update: the node is detached from the mirror and its neighbors get weight. */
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
        outer.nodeMoved( node, node );
        }
    }
