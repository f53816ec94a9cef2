package app.layout.hierarchy;

import layout.grid.Column;
import layout.grid.Row;

/** The partition cell owning a node in {@link Constraints}; equal for equal column and row. */
class Owner extends NodePosition
    {
    Owner( final Column column, final Row row )
        {
        super( column, row );
        }
    }
