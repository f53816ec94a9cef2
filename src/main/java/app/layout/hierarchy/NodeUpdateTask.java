package app.layout.hierarchy;

import app.graph.Node2;

/**
 * Queued on a node update: the node's neighbors get weight, as for an addition. (The graph mirror
 * resolves edges only, so there is no mirror entry of the node to detach.)
 */
class NodeUpdateTask extends NodeAddTask
    {
    NodeUpdateTask( final LayouterListener outer, final Node2 node )
        {
        super( outer, node );
        }
    }
