package genealogy;

import b.a.B;
import b.a.f;
import layout.D;
import layout.ad;
import app.layout.group.n;
import layout.y;
import b.i.v;

/**
 * Layout stage that runs the core layouter with the intermediate grouping data set on the graph and removes that data
 * afterwards.
 */
class GroupRestoreLayouter extends D
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    private final v groupHider;
    private final f originalGroupDP;
    private final b.a.v intermediateGroupMap;
    private final b.a.v intermediateParentIdMap;
    private final b.a.v intermediateNodeIdMap;
    private final b.a.v intermediateInsetsMap;

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    GroupRestoreLayouter(
        final FamilyTreeLayouter2 familyTreeLayouter,
        final y core,
        final v groupHider,
        final f originalGroupDP,
        final b.a.v intermediateGroupMap,
        final b.a.v intermediateParentIdMap,
        final b.a.v intermediateNodeIdMap,
        final b.a.v intermediateInsetsMap)
    {
        super(core);
        this.familyTreeLayouter = familyTreeLayouter;
        this.groupHider = groupHider;
        this.originalGroupDP = originalGroupDP;
        this.intermediateGroupMap = intermediateGroupMap;
        this.intermediateParentIdMap = intermediateParentIdMap;
        this.intermediateNodeIdMap = intermediateNodeIdMap;
        this.intermediateInsetsMap = intermediateInsetsMap;
    }

    // --------------------------------------------------------------------------
    // layout machinery
    // --------------------------------------------------------------------------

    public boolean canLayout( final ad graph )
    {
        return true;
    }

    public void doLayout( final ad graph )
    {
        // The hider's set is copied before groupHider.b() runs, so it can be handed back to
        // groupHider.a once the core layout has finished.
        final B expandableGroupNodes = new B( groupHider.l() );
        groupHider.b();

        // The four intermediate maps are registered only when original group data exists. The
        // removal at the end runs either way.
        if( originalGroupDP != null )
        {
            graph.a( n.e, intermediateGroupMap );
            graph.a( n.a, intermediateParentIdMap );
            graph.a( n.d, intermediateNodeIdMap );
            graph.a( n.c, intermediateInsetsMap );
        }

        // The core layouter runs while the intermediate keys are set, and before the group nodes
        // are handed back to the hider.
        a( graph );

        groupHider.a( expandableGroupNodes );

        // These keys are removed whether or not they were registered above, so no grouping data
        // from this stage stays on the graph.
        graph.b_6( n.e );
        graph.b_6( n.a );
        graph.b_6( n.d );
        graph.b_6( n.c );
    }
}
