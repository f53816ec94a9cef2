/*
 * Fits the nodes of a layout graph into the grid of rows and columns described by its constraints.
 * applyLayout first asks the constraints to solve both axes. If that fails and level data is
 * available, it retries per level and pulls stray nodes back into their allocated bounds.
 * Otherwise it groups nodes by owner cell, sizes each row and column to its largest group and
 * shifts each group to its cell center. Per axis, tryLayout falls back to tryAlignRows, which
 * builds a constraint network for Solver and writes results back only if every anchor quota is
 * met.
 */
package app.layout.hierarchy;

import app.algo.GraphChecker;
import app.algo.Solver;
import app.geom.Bounds;
import app.geom.NodeBounds;
import app.geom.Point;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import layout.Disposer;
import layout.LayoutGraph;
import layout.grid.Column;
import layout.grid.Grid;
import layout.grid.Row;
import layout.Layouter;
import app.layout.group.Hierarchy;
import app.layout.group.SubLayout;
import layout.cage.HierarchicLayouter;
import app.util.Factories;
import app.util.IntFactory;
import java.util.HashMap;

/**
 * Places the nodes of a layout graph into the rows and columns given by its constraints.
 */
public class LayoutApplier
    {
    private static final double EPSILON = 1e-6;

    /**
     * No instances; all entry points are static.
     */
    private LayoutApplier()
        {
        super();
        }

    /**
     * @param align
     *            true to place the nodes by the level data of the graph
     * @param subLayouter
     *            layouter run on the graph before and after the placement
     * @param filter
     *            optional provider of the node sizes used while placing the nodes
     */
    public static void applyLayout( final LayoutGraph graph, final boolean align,
            final Layouter subLayouter, final DataProvider filter )
        {
        // Nothing is done when no grid can be built for the graph. The check comes before the
        // sub-layouter, so that layouter is skipped as well.
        if ( Grid.build( graph ) == null )
            {
            return;
            }

        // The optional sub-layouter runs first on the whole graph, wrapped in a SubLayout.
        if ( subLayouter != null )
            {
            new SubLayout( null, subLayouter ).doLayout( graph );
            }

        final Hierarchy hierarchy = new Hierarchy( graph );
        final Constraints constraints = new Constraints( graph, hierarchy );

        // A trivial constraint set needs no placement, so only the hierarchy is released.
        if ( constraints.isTrivial() )
            {
            hierarchy.dispose();
            return;
            }

        final LayoutState plan = new LayoutState( graph, hierarchy, constraints );
        // First attempt: precise mode, no node filter, no slot growth and no size provider.
        final boolean solved =
                tryLayout( plan, null, true, false, null );

        if ( solved )
            {
            hierarchy.dispose();
            return;
            }

        // build from the level structure
        final DataProvider rowsData = graph.getDataProvider( HierarchicLayouter.LEVEL_KEY );

        // The level fallback needs both the align flag and level data. Without either, control
        // falls through to the grouping path below.
        if ( align && ( rowsData != null ) )
            {
            // Second attempt: only nodes the wrapped level data reports true shape the slots. It
            // runs in non-precise mode, and slots may grow to their span length.
            boolean xOk = tryLayout( plan, IntFactory.wrap( rowsData ), false, true, null );

            if ( !( xOk ) )
                {
                // Third attempt: a LevelProvider over the hierarchy is used as the node filter,
                // and filter is passed on as the size provider for the span calculators.
                tryLayout( plan, new LevelProvider( hierarchy, rowsData ), false, true,
                        filter );
                }

            // Nodes outside their bounds are moved back in. Sizes from filter are used only when
            // the second attempt failed.
            relaxNodes( plan, rowsData, ( xOk ? null : filter ) );

            // Without a sub-layouter the level path ends here.
            if ( subLayouter == null )
                {
                hierarchy.dispose();
                return;
                }

            // The sub-layouter runs a second time, now on the placed nodes.
            new SubLayout( null, subLayouter ).doLayout( graph );

            // The method returns here unless LayoutConfig.skip is set; only then does control
            // reach the grouping below.
            if ( !LayoutConfig.skip )
                {
                hierarchy.dispose();
                return;
                }
            }

        // Grouping path: nodes sharing an owner form one group, and rows and columns are then
        // sized around the groups.
        final EdgeChain groups = groupNodes( plan );

        computeOffsets( plan, groups );

        // Each group is shifted as a whole by the difference between its cell center and its own x
        // and y. Example: center (100, 60) and a group at (80, 50) give a shift of (20, 10).
        for ( final NodeIterator it = groups.cursor(); it.hasNext(); it.advance() )
            {
            final Group group = (Group)( it.current() );
            final Point center = centerOf( group );

            Disposer.shift( graph, group.anchor().node(), center.x() - group.x(),
                    center.y() - group.y() );

            if ( LayoutConfig.skip )
                {
                return;
                }
            }

        hierarchy.dispose();
        }

    /**
     * Sizes each column and row to the larger of its constraint length and the widest or tallest
     * group in it. It then lays the slots end to end starting at position 0. Example: column
     * lengths 30 and 40, with a group of width 55 in column 1, end as lengths 30 and 55 at
     * positions 0 and 30.
     */
    private static void computeOffsets( final LayoutState plan, final EdgeChain groups )
        {
        final Constraints constraints = plan.constraints();
        final BendSegment[] horizontals = constraints.columns();
        final BendSegment[] verticals = constraints.rows();
        // One entry per column and per row. Every group's column() and row() must fall inside
        // these arrays, or the update below throws.
        final double[] offsets = new double[ horizontals.length ];
        final double[] depths = new double[ verticals.length ];

        for ( int i = 0; i < depths.length; i++ )
            {
            depths[ i ] = verticals[ i ].length();

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        for ( int i = 0; i < offsets.length; i++ )
            {
            offsets[ i ] = horizontals[ i ].length();
            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        // Group extents can only widen a slot, so a slot never ends shorter than its constraint
        // length.
        for ( final NodeIterator it = groups.cursor(); it.hasNext(); it.advance() )
            {
            final Group group = (Group)( it.current() );

            offsets[ group.column() ] =
                    Math.max( offsets[ group.column() ], group.width() );

            depths[ group.row() ] = Math.max( depths[ group.row() ], group.height() );
            }

        // set horizontal
        for ( int i = 0; i < offsets.length; i++ )
            {
            horizontals[ i ].setLength( offsets[ i ] );

            if ( i == 0 )
                {
                horizontals[ 0 ].setPosition( 0 );

                if ( LayoutConfig.skip )
                    {
                    horizontals[ i ].setPosition( horizontals[ i - 1 ].position()
                            + offsets[ i - 1 ] );
                    }
                }
            else
                {
                // Each position is the previous slot's position plus that slot's final length, so
                // slots follow one another without gaps or overlap.
                horizontals[ i ].setPosition( horizontals[ i - 1 ].position()
                        + offsets[ i - 1 ] );
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        // set vertical
        for ( int i = 0; i < depths.length; i++ )
            {
            verticals[ i ].setLength( depths[ i ] );

            if ( i == 0 )
                {
                verticals[ 0 ].setPosition( 0 );

                if ( LayoutConfig.skip )
                    {
                    verticals[ i ].setPosition( verticals[ i - 1 ].position()
                            + depths[ i - 1 ] );
                    }
                }
            else
                {
                // Rows are positioned the same way as columns, using the row depths.
                verticals[ i ].setPosition( verticals[ i - 1 ].position()
                        + depths[ i - 1 ] );
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }
        }

    /**
     * Center of the group's owner cell: half the column size past the column position, and half
     * the row size past the row position. Example: a column at 40 sized 20 and a row at 0 sized 30
     * give (50, 15).
     */
    private static Point centerOf( final Group group )
        {
        final Owner properties = group.owner();
        final Column column = properties.column();
        final Row row = properties.row();

        return new Point( column.position() + ( column.size() / 2 ), row.position()
                + ( row.size() / 2 ) );
        }

    /**
     * Solves the two axes one after the other. solveRows is tried first, and on failure
     * tryAlignRows runs over the columns with RowSpans. Then solveColumns is tried, and on failure
     * tryAlignRows runs over the rows with ColumnSpans. The second axis is attempted even when the
     * first failed. The result is true only if both axes succeed.
     */
    private static boolean tryLayout( final LayoutState plan,
            final DataProvider buildProvider, final boolean precise,
            final boolean useExtent, final DataProvider provider )
        {
        final LayoutGraph layoutGraph = plan.graph();
        final Constraints constraints = plan.constraints();
        boolean xSuccess = constraints.solveRows( precise );

        if ( !( xSuccess ) )
            {
            final RowSpans spans = new RowSpans( plan, provider );

            xSuccess =
                    tryAlignRows( constraints.columns(), spans, layoutGraph, buildProvider,
                            precise, useExtent );
            }

        boolean ySuccess = constraints.solveColumns( precise );

        if ( !( ySuccess ) )
            {
            final ColumnSpans spans = new ColumnSpans( plan, provider );

            ySuccess =
                    tryAlignRows( constraints.rows(), spans, layoutGraph, buildProvider,
                            precise, useExtent );
            }

        return xSuccess && ySuccess;
        }

    /**
     * Fixes the positions and lengths of a sequence of slots from the extents of the nodes
     * assigned to them. It first gathers, for each slot, the smallest start and largest end over
     * the admitted nodes, and fails if consecutive occupied slots overlap. It then builds a chain
     * graph with one edge per slot, plus anchor edges that tie each occupied slot's content start
     * and end to a common origin nodeA. After solving, it accepts the result only if every edge at
     * nodeA got exactly its quota.
     */
    private static boolean tryAlignRows( final BendSegment[] arcs, final Spans spans,
            final LayoutGraph graph, final DataProvider data, final boolean precise,
            final boolean growSlot )
        {
        // Sentinels: a slot with no admitted node keeps startMin at Double.MAX_VALUE, and later
        // tests read that value as an empty slot.
        final double[] startMin = new double[ arcs.length ];
        final double[] stopMax = new double[ arcs.length ];
        for ( int i = 0; i < arcs.length; i++ )
            {
            startMin[ i ] = Double.MAX_VALUE;
            stopMax[ i ] = -Double.MAX_VALUE;

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        for ( final NodeCursor nodes = graph.nodeCursor(); nodes.ok(); nodes.step() )
            {
            final Node2 node = nodes.node();

            // A null data provider admits every node; otherwise only nodes it reports true are
            // admitted.
            if ( ( data == null ) || data.getBool( node ) )
                {
                // The index must lie within arcs for every admitted node, or the array access
                // throws.
                final int offset = spans.index( node );

                startMin[ offset ] = Math.min( startMin[ offset ], spans.min( node ) );
                stopMax[ offset ] = Math.max( stopMax[ offset ], spans.max( node ) );
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        // give up if the occupied ranges of consecutive slots overlap
        double prevStop = -Double.MAX_VALUE;

        // Slot 0 only sets prevStop. Empty slots are skipped without resetting prevStop. Example: if
        // slot 1 ends at 40 and slot 2 starts at 35, the method fails.
        for ( int i = 0; i < arcs.length; i++ )
            {
            if ( startMin[ i ] < Double.MAX_VALUE )
                {
                if ( prevStop > startMin[ i ] )
                    {
                    return false;
                    }

                prevStop = stopMax[ i ];
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        // planner is a fresh graph owned by this call, whose nodes are positions. quota holds the
        // integer length asked of an edge, and actualWeight the integer weight handed to Solver
        // for it.
        final Graph planner = new Graph();
        final BoolMap quota = Factories.newBoolMap();
        final BoolMap actualWeight = Factories.newBoolMap();
        // Starts at 1 and adds every side-edge quota. Example: quotas 30 and 12 give 43. This
        // total becomes the weight of each edge at nodeA.
        int totalWeight = 1;
        // nodeA is the common origin. Edges between it and the hook nodes pin each slot's content
        // bounds to absolute coordinates.
        final Node2 nodeA = planner.createNode();
        final Edge[] bendLinks = new Edge[ arcs.length ];
        // cursorNodeAB walks the chain. Each slot edge runs from the previous slot's end node to a
        // new end node, so slot i + 1 starts exactly where slot i ends.
        Node2 cursorNodeAB = planner.createNode();

        for ( int i = 0; i < arcs.length; i++ )
            {
            final BendSegment arc = arcs[ i ];
            final Node2 nodeB = planner.createNode();
            final Edge edge = planner.createEdge( cursorNodeAB, nodeB );

            bendLinks[ i ] = edge;

            // Required slot length, rounded up. With growSlot it is the larger of the arc's length
            // and its span length. Example: length 12.2 and span length 15 give 15 with growSlot
            // and 13 without.
            final int spanLength =
                    (int)Math.ceil( growSlot ? Math.max( arc.length(), arc.spanLength() )
                            : arc.length() );

            // In precise mode the quota sits on the slot edge itself. Otherwise it goes on a side
            // edge to a helper node, which is joined to the slot end by an edge of weight 1.
            if ( precise )
                {
                quota.set( bendLinks[ i ], spanLength );
                }
            else
                {
                final Node2 nodeD = planner.createNode();
                final Edge edge1 = planner.createEdge( cursorNodeAB, nodeD );
                quota.set( edge1, spanLength );
                totalWeight += quota.getInt( edge1 );
                actualWeight.set( planner.createEdge( nodeB, nodeD ), 1 );
                }

            // Only occupied slots get anchors. hookA ties the slot's content start to nodeA, and
            // lastNodeAB ties its content end to nodeA.
            if ( startMin[ i ] < Double.MAX_VALUE )
                {
                final Node2 hookA = planner.createNode();
                // The edge direction follows the sign, so the quota can hold the absolute value. A
                // start of 25 gives nodeA to hookA with quota 25; a start of -25 gives hookA to
                // nodeA with quota 25.
                final Edge eAH =
                        ( startMin[ i ] >= 0 ) ? planner.createEdge( nodeA, hookA ) : planner
                                .createEdge( hookA, nodeA );

                // The absolute start is rounded down (25.7 gives 25), while the absolute end below
                // is rounded up (25.2 gives 26).
                quota.set( eAH, (int)Math.floor( Math.abs( startMin[ i ] ) ) );

                // The lead quota separates the slot's start node from its content-start hook.
                final Edge leadEdge = planner.createEdge( cursorNodeAB, hookA );

                if ( precise )
                    {
                    quota.set( leadEdge, (int)Math.ceil( arc.lead() ) );
                    }
                else
                    {
                    final Node2 nodeD = planner.createNode();
                    final Edge edge1 = planner.createEdge( cursorNodeAB, nodeD );
                    quota.set( edge1, (int)Math.ceil( arc.lead() ) );
                    totalWeight += quota.getInt( edge1 );
                    actualWeight.set( planner.createEdge( hookA, nodeD ), 1 );
                    }

                final Node2 lastNodeAB = planner.createNode();
                final Edge e2HB =
                        ( stopMax[ i ] >= 0 ) ? planner.createEdge( nodeA, lastNodeAB )
                                : planner.createEdge( lastNodeAB, nodeA );
                quota.set( e2HB, (int)Math.ceil( Math.abs( stopMax[ i ] ) ) );

                // The tail quota separates the content end from the slot's end node.
                final Edge edgeHO = planner.createEdge( lastNodeAB, nodeB );

                if ( precise )
                    {
                    quota.set( edgeHO, (int)Math.ceil( arc.tail() ) );
                    }
                else
                    {
                    final Node2 nodeD = planner.createNode();
                    final Edge edge1 = planner.createEdge( lastNodeAB, nodeD );
                    quota.set( edge1, (int)Math.ceil( arc.tail() ) );
                    totalWeight += quota.getInt( edge1 );
                    actualWeight.set( planner.createEdge( nodeB, nodeD ), 1 );
                    }
                }

            // The next slot starts at this slot's end node.
            cursorNodeAB = nodeB;

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        // When GraphChecker.check reports true for the planner graph, the method fails before
        // solving, and no arc is touched.
        if ( GraphChecker.check( planner ) )
            {
            return false;
            }

        // Edges at nodeA get totalWeight, which is larger than the sum of all side-edge quotas.
        for ( final EdgeCursor cursor = nodeA.edges(); cursor.ok(); cursor.step() )
            {
            final Edge edge = cursor.edge();

            actualWeight.set( edge, totalWeight );

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        final EdgeSet layoutConfig = Factories.newEdgeSet();

        // layoutConfig is read back afterwards as one integer position per planner node.
        Solver.solve( planner, layoutConfig, actualWeight, quota );

        // collect
        boolean validSolve = true;

        // Every edge at nodeA must get exactly its quota. Otherwise the solution is rejected
        // and no arc is changed.
        for ( final EdgeCursor cursor = nodeA.edges(); cursor.ok(); cursor.step() )
            {
            final Edge eHO = cursor.edge();

            if ( !checkEdgeLength( eHO, layoutConfig, quota ) )
                {
                validSolve = false;
                break;
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        if ( !validSolve )
            {
            return false;
            }

        // Positions are made relative to nodeA. Example: nodeA at 7 and a slot edge from 17 to 47
        // give position 10 and length 30.
        final int offSet = layoutConfig.getInt( nodeA );

        for ( int i = 0; i < arcs.length; i++ )
            {
            final BendSegment arc = arcs[ i ];
            final Edge edge = bendLinks[ i ];
            arc.setPosition( ( layoutConfig.getInt( edge.source() ) - offSet ) );
            arc.setLength( ( layoutConfig.getInt( edge.target() ) - layoutConfig
                    .getInt( edge.source() ) ) );

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        return true;

        }

    /**
     * True when the target's solved position minus the source's equals the edge's quota. Edge
     * direction matters, so a reversed edge compares the negated difference.
     */
    private static boolean checkEdgeLength( final Edge edge,
            final DataProvider configPos, final DataProvider length )
        {
        return length.getInt( edge ) == configPos.getInt( edge.target() )
                - configPos.getInt( edge.source() );
        }

    /**
     * Returns the graph's own bounds unless sizes supplies a NodeBounds for the node. In that case
     * it returns a box of that size centered on the node's current center. Example: center (100,
     * 50) with size 40 x 20 gives x 80, y 40.
     */
    private static Bounds boundsOf( final Node2 node, final LayoutGraph graph,
            final DataProvider sizes )
        {
        final NodeBounds size = ( sizes == null ) ? null : (NodeBounds)( sizes.get( node ) );

        if ( size == null )
            {
            return graph.getBounds( node );
            }

        final Point loc = graph.center( node );

        return new Bounds( loc.x() - ( size.width() / 2 ), loc.y()
                - ( size.height() / 2 ), size.width(), size.height() );
        }

    /**
     * Moves each non-fixed node that buildNodes admits (a null provider admits all) if its box
     * does not intersect its allocated bounds. When no bounds are allocated, the overall outline
     * is used instead. The node is moved back to the edge of those bounds, one axis at a time. A
     * node already intersecting its bounds, or one with neither bounds nor outline, stays where it
     * is.
     */
    private static void relaxNodes( final LayoutState plan, final DataProvider buildNodes,
            final DataProvider pos )
        {
        final LayoutGraph graph = plan.graph();
        final Hierarchy hierarchy = plan.hierarchy();
        final Constraints constraints = plan.constraints();
        final Bounds limit = constraints.outline();

        for ( final NodeCursor cursor = graph.nodeCursor(); cursor.ok(); cursor.step() )
            {
            final Node2 node = cursor.node();

            if ( !( hierarchy.isFixed( node ) ) && ( ( buildNodes == null )
                    || buildNodes.getBool( node ) ) )
                {
                final Bounds base = boundsOf( node, graph, pos );
                final Bounds allocated = constraints.bounds( node );
                final Bounds bndInner = ( allocated == null ) ? limit : allocated;

                if ( ( bndInner != null ) && !( bndInner.intersects( base ) ) )
                    {
                    double x = ( base.width() / 2 ) + base.x();
                    double y = ( base.height() / 2 ) + base.y();

                    // If the target is narrower than the node, the node is centered on it.
                    // Otherwise, if the node sticks out to the left, its left edge is aligned; if
                    // it sticks out to the right, its right edge is aligned. Example: bounds
                    // spanning x 0 to 100 and a node of width 20 at 120 give center 90.
                    if ( bndInner.width() < base.width() )
                        {
                        x = bndInner.x() + ( bndInner.width() / 2 );
                        }
                    else if ( bndInner.x() > base.x() )
                        {
                        x = bndInner.x() + ( base.width() / 2 );
                        }
                    else if ( ( bndInner.x() + bndInner.width() ) < ( base.x() + base
                            .width() ) )
                        {
                        x =
                                ( ( bndInner.x() + bndInner.width() ) - ( base.width() / 2 ) );
                        }

                    // The same three rules apply on the vertical axis.
                    if ( bndInner.height() < base.height() )
                        {
                        y = bndInner.y() + ( bndInner.height() / 2 );
                        }
                    else if ( bndInner.y() > base.y() )
                        {
                        y = bndInner.y() + ( base.height() / 2 );
                        }
                    else if ( ( bndInner.y() + bndInner.height() ) < ( base.y() + base
                            .height() ) )
                        {
                        y =
                                ( ( bndInner.y() + bndInner.height() ) - ( base.height() / 2 ) );
                        }

                    graph.setCenter( node, x, y );
                    }
                }

            if ( LayoutConfig.skip )
                {
                break;
                }
            }
        }

    /**
     * Groups nodes by the Owner the constraints return. Owners are matched through HashMap, that
     * is, by their equals and hashCode. Groups appear in the order of the first node met for each
     * owner.
     */
    private static EdgeChain groupNodes( final LayoutState plan )
        {
        final Constraints constraints = plan.constraints();
        final LayoutGraph graph = plan.graph();
        final EdgeChain groups = new EdgeChain();
        final HashMap grid = new HashMap();

        for ( final NodeCursor cursor = graph.nodeCursor(); cursor.ok(); cursor.step() )
            {
            final Node2 node = cursor.node();
            final Owner properties = constraints.ownerOf( node );
            Group group = (Group)( grid.get( properties ) );

            if ( group == null )
                {
                group = new Group( properties, graph );
                grid.put( properties, group );
                groups.add( group );
                }

            group.addNode( node );

            if ( LayoutConfig.skip )
                {
                break;
                }
            }

        return groups;
        }
    }
