package layout.grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Cell id of a node in a partition {@link Grid}: the cells ({@link Segment}s) the node lies in. With
 * several cells, getRow/getColumn give those of the first cell.
 */
public class Flag {
    private final Collection<Segment> cells;

    public Flag(Collection<Segment> cells) {
        this.cells = Collections.unmodifiableCollection(new ArrayList<Segment>(cells));
    }

    public Flag(Row row, Column column) {
        this(Collections.singletonList(new Segment(row, column)));
    }

    public Collection<Segment> getCells() { return cells; }
    public Collection<Segment> getSegments() { return cells; }

    public boolean isMultiCell() { return cells.size() > 1; }

    public Row getRow() { return cells.iterator().next().getRow(); }

    public Column getColumn() { return cells.iterator().next().getColumn(); }
}
