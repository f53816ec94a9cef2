package genealogy;

import app.graph.NodeList2;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.EdgeSet;
import app.table.BitMixer;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Anchor;
import app.layout.group.Hierarchy;
import app.layout.group.GroupingKeys;
import graph.layout.LayeredCoreLayouter;
import layout.Layouter;
import app.util.Factories;

/**
 * Helper layouter that marks simple families, runs the core layouter and then adjusts the children of those
 * families and their edges before running the core layouter again.
 */
class FamilyTreeLayouter
    extends LayoutBase
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    private NodeLocationRecorder nodeLocationRecorder;
    private LayoutConfig layoutConfig;
    private static final long KEY = BitMixer.range( -3368814311807094766L, -3866618578288614217L, null ).advance( 51524232668967L );

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    FamilyTreeLayouter( final FamilyTreeLayouter2 familyTreeLayouter,
        final Layouter coreLayouter,
        final LayoutConfig layoutConfig,
        final NodeLocationRecorder nodeLocationRecorder )
    {
        super( coreLayouter );
        this.familyTreeLayouter = familyTreeLayouter;
        this.layoutConfig = layoutConfig;
        this.nodeLocationRecorder = nodeLocationRecorder;
    }

    // --------------------------------------------------------------------------
    // accessors
    // --------------------------------------------------------------------------

    @Override
    public boolean canLayout( final LayoutGraph graph )
    {
        return getLayout().canLayout( graph );
    }

    /**
     * True when at most one FAMILY child has inDegree() > 0 and the outDegree() counts of the other children add
     * up to exactly 2. Two person children with outDegree() = 1 each give true. Three such children give 3
     * and false.
     */
    private boolean isSimpleFamily( final NodeList2 siblings, DataProvider dp_familyType )
    {
        final long key = KEY ^ 0x787167828093L;
        int familyNodes = 0;
        int otherNodes = 0;

            for( final NodeCursor nc = siblings.nodes();  nc.ok();  nc.next() )
            {
                final Node2 n = nc.node();
                // A missing or non-string type never equals "FAMILY", so such a node counts as
                // non-family.
                final boolean family = "FAMILY".equals( dp_familyType.get( n ) );
                if( family )
                    familyNodes += n.inDegree() > 0 ? 1 : 0;
                else
                    otherNodes += n.outDegree();
            }

        return familyNodes <= 1 && otherNodes == 2;
    }

    /**
     * Marks each root whose children form a simple family in edgeLabels, and clears the spouse
     * edge label of every edge of its non-family children.
     */
    private void markFamilyNodes( final Hierarchy hierarchy, final LayoutGraph graph, final EdgeSet edgeLabels )
    {
        final long key = KEY ^ 0x4d9c1b28e08aL;
        final DataProvider dp_familyType = graph
                .getDataProvider( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );

            // The root cursor is advanced at the end of the body, not in the loop header.
            for( final NodeCursor nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .nodes();  nc.ok(); )
            {
                final Node2 root = nc.node();
                // only process roots whose children form a simple family
                final NodeList2 siblings = hierarchy.getChildren( root );
                if( isSimpleFamily( siblings, dp_familyType ) )
                {
                    edgeLabels.setBool( root, true );

                        for( final NodeCursor nc2 = siblings.nodes();  nc2.ok();  nc2.next() )
                        {
                            final Node2 n = nc2.node();
                            final boolean family = "FAMILY".equals( dp_familyType.get( n ) );

                            if( !family )
                                // reset the entries of all edges of the non-family child
                                for( final EdgeCursor ec = n.edges();  ec.ok();  ec.next() )
                                {
                                    final Edge e = ec.edge();
                                    FamilyTreeLayouter2.getSpouseEdgeLabels( this.familyTreeLayouter ).set( e, null );
                                }

                        }
                }

                nc.next();
            }

    }

    /**
     * Mirrors the children of a family if the order of its first and last child differs from the recorded locations.
     */
    private void alignFamilyChildren( final LayoutGraph graph, final Hierarchy hierarchy, final DataProvider familyNodes, NodeLocationRecorder nodeLocs )
    {
        final long key = KEY ^ 0x2f4c29020928L;
        final DataProvider dp_familyType = graph
                .getDataProvider( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );

            for( final NodeCursor nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .nodes();  nc.ok(); )
            {
                final Node2 root = nc.node();
                if( familyNodes.getBool( root ) )
                {
                    final NodeList2 siblings = hierarchy.getChildren( root );
                    Node2 n1 = null;
                    Node2 n2 = null;

                        for( final NodeCursor nc2 = siblings.nodes();  nc2.ok();  nc2.next() )
                        {
                            final Node2 n3 = nc2.node();
                            final boolean family = "FAMILY".equals( dp_familyType
                                    .get( n3 ) );

                            if( family || n3.outDegree() <= 0 )
                            continue;

                            if( n1 == null )
                                n1 = n3;
                            else
                                n2 = n3;
                        }

                    if( n1 != null && n2 != null )
                    {
                        double xLeft = graph.getX( n1 );
                        double xRight = graph.getX( n2 );
                        double xHintLeft = nodeLocs.getNodeLocation( n1.firstOutEdge() ).x;
                        // Needs the recorder to hold a point for the first edge of each compared
                        // child, so the recorder must have run while the tree was active.
                        double xHintRight = nodeLocs.getNodeLocation( n2.firstOutEdge() ).x;

                        // A flip happens only when both orders are strict and opposite. Equal x
                        // values on either side never flip.
                        boolean flip = xLeft > xRight && xHintLeft < xHintRight
                                || xLeft < xRight && xHintLeft > xHintRight;
                        if( flip )
                        {
                            final app.geom.Bounds spouseBounds = graph.getBounds( root );
                            for( final NodeCursor nc2 = siblings.nodes();  nc2.ok();  nc2.next() )
                            {
                                final Node2 n = nc2.node();
                                // Mirrors x within the root's box: 2·c + width − x − w, where w is the
                                // node width. With c = 100, width = 50 and w = 10, x = 110 becomes 130
                                // and x = 130 becomes 110. The y value is kept.
                                graph.setLocation( n, spouseBounds.getX()
                                        + spouseBounds.getWidth() - ( graph.getX( n ) - spouseBounds.getX() )
                                        - graph.getNodeLayout( n ).getWidth(),
                                        graph.getY( n ) );
                            }
                        }
                    }
                }

                nc.next();
            }

    }

    /**
     * For marked roots, every edge of a non-family child gets a point at (0, −height/2) of that child
     * plus a spouse edge label. For example, a height of 40 gives (0, −20).
     */
    private void offsetFamilyNodes( final LayoutGraph graph, final Hierarchy hierarchy, final DataProvider familyNodes )
    {
        final long key = KEY ^ 0xad05ebdf495L;
        final DataProvider dp_familyType = graph
                .getDataProvider( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );


            for( final NodeCursor nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .nodes();  nc.ok(); )
            {
                Node2 root;

                if( familyNodes.getBool( root = nc.node() ) )

                    for( final NodeCursor nc2 = hierarchy.getChildren( root )
                            .nodes();  nc2.ok();  nc2.next() )
                    {
                        final Node2 n3;
                        final boolean family = "FAMILY".equals( dp_familyType.get( n3 = nc2
                                .node() ) );

                        if( !family )
                            for( final EdgeCursor ec = n3.edges();  ec.ok();  ec.next() )
                            {
                                final Edge e = ec.edge();

                                graph.setTargetPoint( e, new app.geom.Point( 0.0,
                                        -graph.getNodeLayout( n3 ).getHeight() / 2.0 ) );
                                FamilyTreeLayouter2.getSpouseEdgeLabels( this.familyTreeLayouter ).set( e,
                                        Anchor.create( (byte) 1, true ) );

                            }

                    }

                nc.next();
            }

    }

    // --------------------------------------------------------------------------
    // layout of algorithm
    // --------------------------------------------------------------------------

    @Override
    public void doLayout( final LayoutGraph graph )
    {
        // Without an active tree, only the core layout runs.
        if( !FamilyTreeLayouter2.isTreeActive( this.familyTreeLayouter ) )
        {
            getLayout().doLayout( graph );
            if( !FamilyTreeLayouter2.traceEnabled )
                return;
        }

        // The order matters. Marking must precede the first run. Mirroring needs the coordinates
        // of that run. Offsets are set on the mirrored positions, before the second run reads
        // them.
        final Hierarchy hierarchy = new Hierarchy( graph );
        // A fresh map per call, so roots marked in earlier calls do not carry over.
        final EdgeSet familyNodes = Factories.createNodeMap();

        // mark all roots whose children form a simple family
        markFamilyNodes( hierarchy, graph, familyNodes );

        // perform main layout
        getLayout().doLayout( graph );

        // now mirror children of families if necessary
        alignFamilyChildren( graph, hierarchy, familyNodes, this.nodeLocationRecorder );

        // offset spouse edges
        offsetFamilyNodes( graph, hierarchy, familyNodes );

        // now rerun the core layout with changed settings
        graph.addDataProvider( GroupingKeys.groupNodeInsetsKey,
                FamilyTreeLayouter2.getNodeBounds( this.familyTreeLayouter ) );
        // Assumes the recorder's core layouter is a LayeredCoreLayouter. Its setting is switched to 0 only for the
        // rerun and set back to 1 afterwards.
        final LayeredCoreLayouter nl = (LayeredCoreLayouter) nodeLocationRecorder.getLayout();
        nl.setMode( (byte) 0 );
        // The layout configuration is active only during this second core run.
        layoutConfig.setActive( true );
        getLayout().doLayout( graph );
        nl.setMode( (byte) 1 );
        layoutConfig.setActive( false );
        // Only LayeredCoreLayouter.LAYER_KEY is removed here. The node bounds set under GroupingKeys.groupNodeInsetsKey stay on the
        // graph until GroupRestoreLayouter removes them after this stage.
        graph.removeDataProvider( LayeredCoreLayouter.LAYER_KEY );

        // cleanup
        hierarchy.dispose();
    }
}
