/*
 * Runs the core layouter, then, only while the tree is active, stores the start point of every
 * edge met at each node into an edge map that lives as long as the recorder. FamilyTreeLayouter
 * reads these points through getNodeLocation for the first out edge of two family children and
 * compares their x values to decide whether to mirror the children after its own layout pass. The
 * stored points therefore reflect the most recent run in which the tree was active.
 */
package genealogy;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.BoolMap;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.util.Factories;

/**
 * Helper layouter that runs the core layouter and then, while the tree is active, records a point for every edge
 * of the graph for some later layouter.
 */
class NodeLocationRecorder
    extends LayoutBase
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    /**
     * Entries are overwritten on each active run but never cleared, so an edge missing from a
     * later run keeps its earlier point.
     */
    private BoolMap nodeLocations;

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    NodeLocationRecorder( final FamilyTreeLayouter2 familyTreeLayouter, final Layouter coreLayouter )
    {
        super( coreLayouter );
        this.familyTreeLayouter = familyTreeLayouter;
        this.nodeLocations = Factories.createEdgeMap();
    }

    // --------------------------------------------------------------------------
    // accessors
    // --------------------------------------------------------------------------

    public boolean canLayout( final LayoutGraph graph )
    {
        return true;
    }

    /**
     * Returns the point that was recorded for the given edge.
     */
    public app.geom.Point getNodeLocation( final Edge e )
    {
        // The stored object is cast to a point; FamilyTreeLayouter uses only its x coordinate.
        return (app.geom.Point) nodeLocations.get( e );
    }

    // --------------------------------------------------------------------------
    // layout machinery
    // --------------------------------------------------------------------------

    public void doLayout( final LayoutGraph graph )
    {
        final boolean trace = FamilyTreeLayouter2.traceEnabled;
        // The core layout runs before recording so the stored start points match the coordinates
        // it has just computed.
        getLayout().doLayout( graph );

        if( FamilyTreeLayouter2.isTreeActive( this.familyTreeLayouter ) )
        {
            for( final NodeCursor nc = graph.nodes();  nc.ok();  nc.next() )
            {
                for( final EdgeCursor ec = nc.node().edges();  ec.ok();  ec.next() )
                {
                    final Edge e = ec.edge();
                    // If an edge is reached again from another node, the same start point is
                    // simply written a second time.
                    nodeLocations.set( e, graph.getEdgeStart( e ) );
                    if( trace )
                        continue;
                }
                if( trace )
                    continue;
            }
        }
    }
}
