package genealogy;

import b.a.L;
import b.a.i;
import b.a.j;
import layout.D;
import layout.ad;
import layout.y;
import b.i.t;

/**
 * Helper layouter that runs the core layouter and then, while the tree is active, records a point for every edge
 * of the graph for some later layouter.
 */
class NodeLocationRecorder
    extends D
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    /**
     * The map is created only in the constructor, so entries from earlier runs persist. A later
     * run overwrites the entry of an edge it visits again.
     */
    private j nodeLocations;

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    NodeLocationRecorder( final FamilyTreeLayouter2 familyTreeLayouter, final y coreLayouter )
    {
        super( coreLayouter );
        this.familyTreeLayouter = familyTreeLayouter;
        this.nodeLocations = t.a();
    }

    // --------------------------------------------------------------------------
    // accessors
    // --------------------------------------------------------------------------

    public boolean canLayout( final ad graph )
    {
        return true;
    }

    /**
     * Returns the point that was recorded for the given edge.
     */
    public b.b.f getNodeLocation( final L e )
    {
        // Only edges visited by a run while the tree was active have an entry.
        return (b.b.f) nodeLocations.get( e );
    }

    // --------------------------------------------------------------------------
    // layout machinery
    // --------------------------------------------------------------------------

    public void doLayout( final ad graph )
    {
        final boolean trace = FamilyTreeLayouter2.traceEnabled;
        // The core layout runs first, so the recorded points reflect its result.
        a().doLayout( graph );

        // When the tree is not active nothing is recorded, and lookups see only what earlier runs
        // stored.
        if( FamilyTreeLayouter2.isTreeActive( this.familyTreeLayouter ) )
        {
            for( final b.a.a_2 nc = graph.a_6();  nc.d();  nc.f() )
            {
                // An edge reachable from two nodes is written twice with the same point.
                for( final i ec = nc.a_5().j();  ec.d();  ec.f() )
                {
                    final L e = ec.c();
                    nodeLocations.a( e, graph.b_9( e ) );
                    if( trace )
                        return;
                }
                if( trace )
                    return;
            }
        }
    }
}
