/*
 * Turns a partition grid into placement constraints. The constructor reads the grid and the cell
 * flag of each node. For each column it records the widest node it owns, and for each row the
 * tallest. Each column and row is then wrapped in a slot whose length and position read and write
 * the grid itself. The fit checks, cell boxes and outline all go through ownerOf, so they share
 * its rule that cell-less nodes fall back to the first column and row.
 */
package app.layout.hierarchy;

import app.geom.Bounds;
import app.graph.DataProvider;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.group.Hierarchy;
import layout.LayoutGraph;
import layout.grid.Column;
import layout.grid.Flag;
import layout.grid.Grid;
import layout.grid.Row;

/**
 * The partition grid of a graph as placement constraints: one slot per column and row, the cell
 * owning each node (nodes without a cell belong to the first column and row).
 */
class Constraints
    {
    private final LayoutGraph graph;
    private final Hierarchy hierarchy;
    private final Grid grid;
    private final DataProvider cells;
    private final BendSegment[] columns;
    private final BendSegment[] rows;

    Constraints( final LayoutGraph graph, final Hierarchy hierarchy )
        {
        this.graph = graph;
        this.hierarchy = hierarchy;
        this.grid = Grid.getGrid( graph );
        this.cells = graph.getDataProvider( Grid.nodeCellKey );
        // With no grid both counts are zero, so the slot arrays stay empty and isTrivial and
        // outline report nothing to place.
        final int cols = grid == null ? 0 : grid.getColumns().size();
        final int rws = grid == null ? 0 : grid.getRows().size();
        final double[] colSpan = new double[ cols ];
        final double[] rowSpan = new double[ rws ];
        // The loop condition also tests both counts, so ownerOf, which may read column 0 and row
        // 0, is only reached when the grid has at least one of each.
        for ( NodeCursor nc = graph.nodes(); nc.ok() && cols > 0 && rws > 0; nc.next() )
            {
            final Owner owner = ownerOf( nc.node() );
            final int c = owner.column().getIndex(), r = owner.row().getIndex();
            // Each span keeps the largest extent among the nodes owned; for example, nodes of
            // widths 30 and 50 in column 2 give colSpan[2] = 50.
            colSpan[ c ] = Math.max( colSpan[ c ], graph.getWidth( nc.node() ) );
            rowSpan[ r ] = Math.max( rowSpan[ r ], graph.getHeight( nc.node() ) );
            }
        columns = new BendSegment[ cols ];
        for ( int i = 0; i < cols; i++ )
            {
            final Column column = grid.getColumn( i );
            // The anonymous slot delegates to the live Column, so writing a slot's length or
            // position moves the grid column itself.
            columns[ i ] = new BendSegment( colSpan[ i ] )
                {
                double length() { return column.getWidth(); }
                void setLength( final double length ) { column.setWidth( length ); }
                double position() { return column.getOffset(); }
                void setPosition( final double position ) { column.setOffset( position ); }
                };
            }
        rows = new BendSegment[ rws ];
        for ( int i = 0; i < rws; i++ )
            {
            final Row row = grid.getRow( i );
            rows[ i ] = new BendSegment( rowSpan[ i ] )
                {
                double length() { return row.getHeight(); }
                void setLength( final double length ) { row.setHeight( length ); }
                double position() { return row.getOffset(); }
                void setPosition( final double position ) { row.setOffset( position ); }
                };
            }
        }

    /** True when there is nothing to place: no grid cells, or no node assigned to a cell. */
    boolean isTrivial()
        {
        if ( columns.length == 0 || rows.length == 0 || cells == null )
            {
            return true;
            }
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
            // A single node with a cell is enough to make placement non-trivial.
            if ( cells.get( nc.node() ) != null )
                {
                return false;
                }
            }
        return true;
        }

    BendSegment[] columns()
        {
        return columns;
        }

    BendSegment[] rows()
        {
        return rows;
        }

    /** Succeeds when every non-fixed node already lies within its column. */
    boolean solveRows( final boolean precise )
        {
        return fits( true, precise );
        }

    /** Succeeds when every non-fixed node already lies within its row. */
    boolean solveColumns( final boolean precise )
        {
        return fits( false, precise );
        }

    private boolean fits( final boolean horizontal, final boolean precise )
        {
        // Outside precise mode, half a unit of overshoot is allowed on each side. A slot at 100
        // with length 40 accepts a node from 99.5 up to 140.5.
        final double eps = precise ? 0 : 0.5;
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
            final Node2 n = nc.node();
            // Group nodes are skipped because Hierarchy.isFixed marks them as taking their box
            // from their content.
            if ( hierarchy.isFixed( n ) )
                {
                continue;
                }
            final Owner owner = ownerOf( n );
            final BendSegment slot = horizontal ? columns[ owner.column().getIndex() ]
                    : rows[ owner.row().getIndex() ];
            final double min = horizontal ? graph.getX( n ) : graph.getY( n );
            final double max = min + ( horizontal ? graph.getWidth( n ) : graph.getHeight( n ) );
            // Returns on the first node that sticks out of its slot, so true means every checked
            // node fits.
            if ( min < slot.position() - eps || max > slot.position() + slot.length() + eps )
                {
                return false;
                }
            }
        return true;
        }

    /** The cell box of the node's owner, or null for a node without a cell. */
    Bounds bounds( final Node2 node )
        {
        if ( cells == null || cells.get( node ) == null )
            {
            return null;
            }
        final Owner owner = ownerOf( node );
        return new Bounds( owner.column().getOffset(), owner.row().getOffset(),
                owner.column().getWidth(), owner.row().getHeight() );
        }

    /** The box of the whole grid. */
    Bounds outline()
        {
        if ( columns.length == 0 || rows.length == 0 )
            {
            return null;
            }
        // The outline runs from the first slot's start to the last slot's end. For example,
        // columns at 0 (length 50) and 60 (length 40) give x 0 and width 100.
        final BendSegment lastC = columns[ columns.length - 1 ], lastR = rows[ rows.length - 1 ];
        return new Bounds( columns[ 0 ].position(), rows[ 0 ].position(),
                lastC.position() + lastC.length() - columns[ 0 ].position(),
                lastR.position() + lastR.length() - rows[ 0 ].position() );
        }

    Owner ownerOf( final Node2 node )
        {
        // A node without a Flag falls back to the first column and row, so it counts towards those
        // spans and fit checks.
        final Flag flag = cells == null ? null : (Flag)cells.get( node );
        return flag == null ? new Owner( grid.getColumn( 0 ), grid.getRow( 0 ) )
                : new Owner( flag.getColumn(), flag.getRow() );
        }
    }
