/*
 * Shows the nodes held by the group hider, registers the four intermediate grouping maps under the
 * grouping keys when an original group provider exists, hands the graph to doLayout2, then hides
 * the same nodes again and removes all four keys. All state comes from the constructor, so every
 * call reuses the same hider and the same maps. The order matters: nodes are visible and maps
 * registered before doLayout2 runs, and hiding comes before the keys are cleared. Because
 * canLayout returns true unconditionally, this stage never rejects a graph itself.
 */
package genealogy;

import app.graph.NodeList2;
import app.graph.DataProvider;
import app.graph.EdgeSet;
import layout.LayoutBase;
import layout.LayoutGraph;
import app.layout.group.GroupingKeys;
import layout.Layouter;
import app.util.Batch;

/**
 * Layout stage that runs the core layouter with the intermediate grouping data set on the graph and removes that data
 * afterwards.
 */
class GroupRestoreLayouter extends LayoutBase
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    /**
     * Holds the nodes hidden before this stage; doLayout shows them only for the duration of its
     * layout run and then hides that same set again.
     */
    private final Batch groupHider;
    /**
     * Only tested against null here: a non-null value turns on registration of the four
     * intermediate maps, and the provider itself is never read.
     */
    private final DataProvider originalGroupDP;
    /**
     * The four maps are registered under groupKey, parentNodeIdKey, nodeIdKey and
     * groupNodeInsetsKey, in that order.
     */
    private final EdgeSet intermediateGroupMap;
    private final EdgeSet intermediateParentIdMap;
    private final EdgeSet intermediateNodeIdMap;
    private final EdgeSet intermediateInsetsMap;

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    GroupRestoreLayouter(
        final FamilyTreeLayouter2 familyTreeLayouter,
        final Layouter core,
        final Batch groupHider,
        final DataProvider originalGroupDP,
        final EdgeSet intermediateGroupMap,
        final EdgeSet intermediateParentIdMap,
        final EdgeSet intermediateNodeIdMap,
        final EdgeSet intermediateInsetsMap)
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

    public boolean canLayout( final LayoutGraph graph )
    {
        return true;
    }

    public void doLayout( final LayoutGraph graph )
    {
        // The hider's set is copied before groupHider.unhideAll() runs, so it can be handed back to
        // groupHider.hide once the core layout has finished.
        final NodeList2 expandableGroupNodes = new NodeList2( groupHider.hiddenNodes() );
        groupHider.unhideAll();

        // With a null originalGroupDP nothing is registered, but the four keys are still removed
        // after the layout.
        if( originalGroupDP != null )
        {
            graph.addDataProvider( GroupingKeys.groupKey, intermediateGroupMap );
            graph.addDataProvider( GroupingKeys.parentNodeIdKey, intermediateParentIdMap );
            graph.addDataProvider( GroupingKeys.nodeIdKey, intermediateNodeIdMap );
            graph.addDataProvider( GroupingKeys.groupNodeInsetsKey, intermediateInsetsMap );
        }

        doLayout2( graph );

        groupHider.hide( expandableGroupNodes );

        // These removals run whether or not the maps were added, so nothing under these keys
        // outlasts this stage, including the node bounds FamilyTreeLayouter placed under
        // groupNodeInsetsKey.
        graph.removeDataProvider( GroupingKeys.groupKey );
        graph.removeDataProvider( GroupingKeys.parentNodeIdKey );
        graph.removeDataProvider( GroupingKeys.nodeIdKey );
        graph.removeDataProvider( GroupingKeys.groupNodeInsetsKey );
    }
}
