package genealogy;

import b.a.B;
import b.a.L;
import b.a.M;
import b.a.f;
import b.a.i;
import b.a.v;
import app.table.la;
import layout.D;
import layout.ad;
import layout.ah;
import app.layout.group.l;
import app.layout.group.n;
import graph.layout.ae;
import layout.y;
import b.i.t;

/**
 * Helper layouter that marks simple families, runs the core layouter and then adjusts the children of those
 * families and their edges before running the core layouter again.
 */
class FamilyTreeLayouter
    extends D
{
    // --------------------------------------------------------------------------
    // member fields
    // --------------------------------------------------------------------------

    private final FamilyTreeLayouter2 familyTreeLayouter;
    private NodeLocationRecorder nodeLocationRecorder;
    private LayoutConfig layoutConfig;
    private static final long KEY = la.a( -3368814311807094766L, -3866618578288614217L, null ).a( 51524232668967L );

    // --------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------

    FamilyTreeLayouter( final FamilyTreeLayouter2 familyTreeLayouter,
        final y coreLayouter,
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
    public boolean canLayout( final ad graph )
    {
        return a().canLayout( graph );
    }

    /**
     * True when at most one FAMILY child has k() > 0 and the o() counts of the other children add
     * up to exactly 2. Two person children with o() = 1 each give true. Three such children give 3
     * and false.
     */
    private boolean isSimpleFamily( final B siblings, f dp_familyType )
    {
        final long key = KEY ^ 0x787167828093L;
        int familyNodes = 0;
        int otherNodes = 0;
        final boolean trace = FamilyTreeLayouter2.traceEnabled;

            for( final b.a.a_2 nc = siblings.d_3();  nc.d();  nc.f() )
            {
                final M n = nc.a_5();
                // A missing or non-string type never equals "FAMILY", so such a node counts as
                // non-family.
                final boolean family = "FAMILY".equals( dp_familyType.get( n ) );
                if( trace )
                    break;
                if( family )
                    familyNodes += n.k() > 0 ? 1 : 0;
                else
                    otherNodes += n.o();
            }

        return familyNodes <= 1 && otherNodes == 2;
    }

    /**
     * Marks each root whose children form a simple family in edgeLabels, and clears the spouse
     * edge label of every edge of its non-family children.
     */
    private void markFamilyNodes( final l hierarchy, final ad graph, final v edgeLabels )
    {
        final long key = KEY ^ 0x4d9c1b28e08aL;
        final f dp_familyType = graph
                .b( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );
        final boolean trace = FamilyTreeLayouter2.traceEnabled;

            // The root cursor is advanced at the end of the body, not in the loop header.
            roots:
            for( final b.a.a_2 nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .d_3();  nc.d(); )
            {
                final M root = nc.a_5();
                // only process roots whose children form a simple family
                final B siblings = hierarchy.e( root );
                if( isSimpleFamily( siblings, dp_familyType ) )
                {
                    edgeLabels.a( root, true );

                        for( final b.a.a_2 nc2 = siblings.d_3();  nc2.d();  nc2.f() )
                        {
                            final M n = nc2.a_5();
                            final boolean family = "FAMILY".equals( dp_familyType.get( n ) );
                            if( trace )
                            {
                                if( family )
                                    continue roots;
                                return;
                            }

                            if( !family )
                                // reset the entries of all edges of the non-family child
                                for( final i ec = n.j();  ec.d();  ec.f() )
                                {
                                    final L e = ec.c();
                                    FamilyTreeLayouter2.getSpouseEdgeLabels( this.familyTreeLayouter ).a( e, null );
                                }

                        }
                }

                nc.f();
                if( trace )
                    return;
            }

    }

    /**
     * Mirrors the children of a family if the order of its first and last child differs from the recorded locations.
     */
    private void alignFamilyChildren( final ad graph, final l hierarchy, final f familyNodes, NodeLocationRecorder nodeLocs )
    {
        final long key = KEY ^ 0x2f4c29020928L;
        final f dp_familyType = graph
                .b( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );
        final boolean trace = FamilyTreeLayouter2.traceEnabled;

            roots:
            for( final b.a.a_2 nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .d_3();  nc.d(); )
            {
                final M root = nc.a_5();
                if( familyNodes.getBool( root ) )
                {
                    final B siblings = hierarchy.e( root );
                    M n1 = null;
                    M n2 = null;

                        for( final b.a.a_2 nc2 = siblings.d_3();  nc2.d();  nc2.f() )
                        {
                            final M n3 = nc2.a_5();
                            final boolean family = "FAMILY".equals( dp_familyType
                                    .get( n3 ) );
                            if( trace )
                            {
                                if( family )
                                    continue roots;
                                return;
                            }

                            if( family || n3.o() <= 0 )
                            continue;

                            if( n1 == null )
                                n1 = n3;
                            else
                                n2 = n3;
                        }

                    if( n1 != null && n2 != null )
                    {
                        double xLeft = graph.l( n1 );
                        double xRight = graph.l( n2 );
                        double xHintLeft = nodeLocs.getNodeLocation( n1.c() ).a;
                        // Needs the recorder to hold a point for the first edge of each compared
                        // child, so the recorder must have run while the tree was active.
                        double xHintRight = nodeLocs.getNodeLocation( n2.c() ).a;

                        // A flip happens only when both orders are strict and opposite. Equal x
                        // values on either side never flip.
                        boolean flip = xLeft > xRight && xHintLeft < xHintRight
                                || xLeft < xRight && xHintLeft > xHintRight;
                        if( flip )
                        {
                            final b.b.M spouseBounds = graph.i( root );
                            for( final b.a.a_2 nc2 = siblings.d_3();  nc2.d();  nc2.f() )
                            {
                                final M n = nc2.a_5();
                                // Mirrors x within the root's box: 2·c + width − x. With c = 100
                                // and width = 50, x = 110 becomes 140 and x = 140 becomes 110. The
                                // y value is kept.
                                graph.d( n, spouseBounds.c()
                                        + spouseBounds.a_4() - ( graph.l( n ) - spouseBounds.c() ),
                                        graph.e_4( n ) );
                            }
                        }
                    }
                }

                nc.f();
                if( trace )
                    return;
            }

    }

    /**
     * For marked roots, every edge of a non-family child gets a point at (0, −b/2) of that child
     * plus a spouse edge label. For example, b() = 40 gives (0, −20).
     */
    private void offsetFamilyNodes( final ad graph, final l hierarchy, final f familyNodes )
    {
        final long key = KEY ^ 0xad05ebdf495L;
        final f dp_familyType = graph
                .b( "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE" );

        final boolean trace = FamilyTreeLayouter2.traceEnabled;

            roots:
            for( final b.a.a_2 nc = FamilyTreeLayouter2.getRootNodes( this.familyTreeLayouter )
                    .d_3();  nc.d(); )
            {
                M root;

                if( familyNodes.getBool( root = nc.a_5() ) )

                    for( final b.a.a_2 nc2 = hierarchy.e( root )
                            .d_3();  nc2.d();  nc2.f() )
                    {
                        final M n3;
                        final boolean family = "FAMILY".equals( dp_familyType.get( n3 = nc2
                                .a_5() ) );
                        if( trace )
                        {
                            if( family )
                                continue roots;
                            return;
                        }

                        if( !family )
                            for( final i ec = n3.j();  ec.d();  ec.f() )
                            {
                                final L e = ec.c();

                                graph.c( e, new b.b.f( 0.0,
                                        -graph.a_5( n3 ).b() / 2.0 ) );
                                FamilyTreeLayouter2.getSpouseEdgeLabels( this.familyTreeLayouter ).a( e,
                                        ah.a( (byte) 1, true ) );

                            }

                    }

                nc.f();
                if( trace )
                    return;
            }

    }

    // --------------------------------------------------------------------------
    // layout of algorithm
    // --------------------------------------------------------------------------

    @Override
    public void doLayout( final ad graph )
    {
        // Without an active tree, only the core layout runs.
        if( !FamilyTreeLayouter2.isTreeActive( this.familyTreeLayouter ) )
        {
            a().doLayout( graph );
            if( !FamilyTreeLayouter2.traceEnabled )
                return;
        }

        // The order matters. Marking must precede the first run. Mirroring needs the coordinates
        // of that run. Offsets are set on the mirrored positions, before the second run reads
        // them.
        final l hierarchy = new l( graph );
        // A fresh map per call, so roots marked in earlier calls do not carry over.
        final v familyNodes = t.c();

        // mark all roots whose children form a simple family
        markFamilyNodes( hierarchy, graph, familyNodes );

        // perform main layout
        a().doLayout( graph );

        // now mirror children of families if necessary
        alignFamilyChildren( graph, hierarchy, familyNodes, this.nodeLocationRecorder );

        // offset spouse edges
        offsetFamilyNodes( graph, hierarchy, familyNodes );

        // now rerun the core layout with changed settings
        graph.a( n.c,
                FamilyTreeLayouter2.getNodeBounds( this.familyTreeLayouter ) );
        // Assumes the recorder's core layouter is an ae. Its setting is switched to 0 only for the
        // rerun and set back to 1 afterwards.
        final ae nl = (ae) nodeLocationRecorder.a();
        nl.c( (byte) 0 );
        // The layout configuration is active only during this second core run.
        layoutConfig.setActive( true );
        a().doLayout( graph );
        nl.c( (byte) 1 );
        layoutConfig.setActive( false );
        // Only ae.ar is removed here. The node bounds set under n.c stay on the graph.
        graph.b_6( ae.ar );

        // cleanup
        hierarchy.e();
    }
}
