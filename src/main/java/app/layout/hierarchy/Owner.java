package app.layout.hierarchy;

import layout.grid.Column;
import layout.grid.Row;

/** The partition cell owning a node in {@link Constraints}; equal for equal column and row. */
class Owner
    {
    private final Column column;
    private final Row row;

    Owner( final Column column, final Row row )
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
        return o instanceof Owner && ( (Owner)o ).column == column && ( (Owner)o ).row == row;
        }

    public int hashCode()
        {
        return System.identityHashCode( column ) * 31 + System.identityHashCode( row );
        }
    }
