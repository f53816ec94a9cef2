package app.layout.hierarchy;

import app.graph.DataProvider;
import layout.grid.Flag;

/**
 * Grid context of {@link SpringForce}: the cell of each node and, per column and row, a
 * representative element and the gap to the next one.
 */
class Range
    {
    private final DataProvider cells;
    private final LayoutNode[] columns, rows;
    private final double[] columnGaps, rowGaps;

    Range( final DataProvider cells, final LayoutNode[] columns, final double[] columnGaps,
            final LayoutNode[] rows, final double[] rowGaps )
        {
        this.cells = cells;
        this.columns = columns;
        this.columnGaps = columnGaps;
        this.rows = rows;
        this.rowGaps = rowGaps;
        }

    Flag cellOf( final LayoutNode node )
        {
        return (Flag)cells.get( node.getNode() );
        }

    static LayoutNode[] columnElements( final Range r )
        {
        return r.columns;
        }

    static LayoutNode[] rowElements( final Range r )
        {
        return r.rows;
        }

    static double columnGap( final Range r, final int i )
        {
        return r.columnGaps[ i ];
        }

    static double rowGap( final Range r, final int i )
        {
        return r.rowGaps[ i ];
        }
    }
