package genealogy;

import app.geom.Insets2;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;
import app.util.Batch;
import app.util.Factories;
import graph.layout.LayeredCoreLayouter;
import layout.Disposer;
import layout.LayoutGraph;
import layout.Layouter;
import layout.PortKeys;

import java.awt.geom.Rectangle2D;

/**
 * Lays out a family tree with the layered core layouter {@link LayeredCoreLayouter}. Nodes whose value under
 * {@link #DP_KEY_FAMILY_TYPE} is "FAMILY" stand for a couple: the other sources of their in-edges
 * are the partners, their targets the children. For the run every FAMILY node and its partners
 * become the children of a temporary group node (a root). First NodeLocationRecorder lays the
 * graph out keeping the left-to-right order of the given drawing and records where each edge
 * starts; then GroupRestoreLayouter shows the roots with the grouping data while
 * FamilyTreeLayouter marks the simple families, lays out, mirrors a family whose partners left
 * the recorded order, puts the partners' edge ends on top and lays out again keeping that order.
 * The roots are taken out of the graph afterwards, and the caller's grouping data is put back.
 */
public class FamilyTreeLayouter2 implements Layouter
{
    /** Key of the node data provider giving each node's type ("FAMILY" for a family node). */
    public static final String DP_KEY_FAMILY_TYPE = "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE";
    private static final Object[] GROUPING_KEYS = { GroupingKeys.groupKey, GroupingKeys.parentNodeIdKey,
            GroupingKeys.nodeIdKey, GroupingKeys.groupNodeInsetsKey };
    private static final Insets2 NO_INSETS = new Insets2( 0, 0, 0, 0 );

    /** Guard flag read by the stages; off. */
    public static boolean traceEnabled;

    private final LayeredCoreLayouter core = new LayeredCoreLayouter();
    private final LayoutConfig layoutConfig = new LayoutConfig();
    private final NodeLocationRecorder recorder = new NodeLocationRecorder( this, core );
    private final FamilyTreeLayouter familyLayouter;
    private boolean treeActive;
    private NodeList2 rootNodes;
    private BoolMap spouseEdgeLabels;
    private EdgeSet groupInsets;

    public FamilyTreeLayouter2()
    {
        familyLayouter = new FamilyTreeLayouter( this, new Layouter()
        {
            public boolean canLayout( final LayoutGraph graph )
            {
                return core.canLayout( graph );
            }

            public void doLayout( final LayoutGraph graph )
            {
                layoutCore( graph );
            }
        }, layoutConfig, recorder );
    }

    static boolean isTreeActive( final FamilyTreeLayouter2 owner )
    {
        return owner.treeActive;
    }

    /** The temporary group nodes, one per family. */
    static NodeList2 getRootNodes( final FamilyTreeLayouter2 owner )
    {
        return owner.rootNodes;
    }

    /** The target-end constraints of the partners' edges (an Anchor per edge or null). */
    static BoolMap getSpouseEdgeLabels( final FamilyTreeLayouter2 owner )
    {
        return owner.spouseEdgeLabels;
    }

    /** The insets of the roots. */
    static DataProvider getNodeBounds( final FamilyTreeLayouter2 owner )
    {
        return owner.groupInsets;
    }

    public boolean canLayout( final LayoutGraph graph )
    {
        return core.canLayout( graph );
    }

    public void doLayout( final LayoutGraph graph )
    {
        final DataProvider types = graph.getDataProvider( DP_KEY_FAMILY_TYPE );
        treeActive = types != null;
        rootNodes = new NodeList2();
        spouseEdgeLabels = Factories.createEdgeMap();
        groupInsets = Factories.createNodeMap();
        if( !treeActive )
        {
            familyLayouter.doLayout( graph );
            return;
        }

        final DataProvider[] original = new DataProvider[GROUPING_KEYS.length];
        for( int i = 0; i < original.length; i++ )
            original[i] = graph.getDataProvider( GROUPING_KEYS[i] );
        final EdgeSet groups = Factories.createNodeMap();
        final EdgeSet parentIds = Factories.createNodeMap();
        final EdgeSet nodeIds = Factories.createNodeMap();
        for( final Node2 n : graph.getNodeArray() )
        {
            nodeIds.set( n, n );
            if( !"FAMILY".equals( types.get( n ) ) )
                continue;
            final Node2 root = graph.createNode();
            nodeIds.set( root, root );
            groups.setBool( root, true );
            groupInsets.set( root, NO_INSETS );
            parentIds.set( n, root );
            for( final EdgeCursor ec = n.inEdges(); ec.ok(); ec.next() )
            {
                final Node2 partner = ec.edge().source();
                if( !"FAMILY".equals( types.get( partner ) ) && parentIds.get( partner ) == null )
                    parentIds.set( partner, root );
            }
            rootNodes.add( root );
        }
        final DataProvider[] grouping = { groups, parentIds, nodeIds, groupInsets };
        for( int i = 0; i < grouping.length; i++ )
            graph.addDataProvider( GROUPING_KEYS[i], grouping[i] );

        final Batch groupHider = new Batch( graph );
        groupHider.hide( rootNodes );
        // mode 0: the recorded run keeps the drawing's order in each layer
        core.setMode( (byte) 0 );
        recorder.doLayout( graph );
        core.setMode( (byte) 1 );
        new GroupRestoreLayouter( this, familyLayouter, groupHider, original[0], groups, parentIds, nodeIds,
                groupInsets ).doLayout( graph );

        for( int i = 0; i < original.length; i++ )
            if( original[i] != null )
                graph.addDataProvider( GROUPING_KEYS[i], original[i] );
    }

    /**
     * The core run inside the stages: the roots are hidden from the core, then each is given the
     * box around its children. While the layout configuration is on, the spouse edge constraints
     * are registered for the core as target port constraints.
     */
    private void layoutCore( final LayoutGraph graph )
    {
        final Batch batch = new Batch( graph );
        batch.hide( rootNodes );
        final DataProvider constraints = graph.getDataProvider( PortKeys.TPC_KEY );
        if( layoutConfig.isActive() )
            graph.addDataProvider( PortKeys.TPC_KEY, spouseEdgeLabels );
        core.doLayout( graph );
        if( layoutConfig.isActive() )
        {
            graph.removeDataProvider( PortKeys.TPC_KEY );
            if( constraints != null )
                graph.addDataProvider( PortKeys.TPC_KEY, constraints );
        }
        batch.unhideAll();

        final Hierarchy hierarchy = new Hierarchy( graph );
        for( final NodeCursor nc = rootNodes.nodes(); nc.ok(); nc.next() )
        {
            final Rectangle2D box = Disposer.computeBounds( graph, hierarchy.getChildren( nc.node() ).nodes() );
            graph.setLocation( nc.node(), box.getX(), box.getY() );
            graph.setSize( nc.node(), box.getWidth(), box.getHeight() );
        }
        hierarchy.dispose();
    }
}
