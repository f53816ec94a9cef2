/*
 * Identifies a grid cell by its column and row objects, compared by reference. Two positions built
 * from the same segment, or from the same column and row, are equal and hash alike.
 */
package app.layout.hierarchy;

import layout.grid.Column;
import layout.grid.Row;
import layout.grid.Segment;

/** A partition cell as hash key: equal column and row give equal positions. */
class NodePosition
    {
    private final Column column;
    private final Row row;

    NodePosition( final Segment cell )
        {
        this( cell.getColumn(), cell.getRow() );
        }

    NodePosition( final Column column, final Row row )
        {
        this.column = column;
        this.row = row;
        }

    Column column()
        {
        return column;
        }

    Row row()
        {
        return row;
        }

    public boolean equals( final Object o )
        {
        return o instanceof NodePosition && ( (NodePosition)o ).column == column
                && ( (NodePosition)o ).row == row;
        }

    public int hashCode()
        {
        // Identity hashes match the reference equality in equals, so equal positions always hash
        // alike.
        return System.identityHashCode( column ) * 31 + System.identityHashCode( row );
        }
    }
