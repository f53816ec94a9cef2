/*
 * Deferred job that looks the edge up in the listener's graph model when it runs. Only if an entry
 * exists and is valid does it pass that entry, with the original edge, to
 * LayouterListener.updateEdgeEnds.
 */
package app.layout.hierarchy;

import app.graph.Edge;

class EdgeUpdateTask implements Runnable
    {
    private final Edge edge;
    private final LayouterListener outer;

    EdgeUpdateTask( final LayouterListener outer, final Edge edge )
        {
        super();

        this.outer = outer;
        this.edge = edge;
        }

    public void run()
        {
        // The lookup happens when the task runs, not when it was queued. A null or invalid result
        // ends the task without effect.
        final Edge entry = outer.graph.resolve( edge );

        if ( entry == null )
            {
            return;
            }

        if ( !( outer.graph.isValid( entry ) ) )
            {
            return;
            }

        outer.updateEdgeEnds( entry, edge );
        }
    }
