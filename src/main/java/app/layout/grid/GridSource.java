package app.layout.grid;

import app.geom.Bounds;

import java.util.List;

/**
 * A <code>GridSource</code> owns {@link GridCell grid cells}
 * and answers queries for cells in a region or around a cell.
 */
public interface GridSource {
    /**
     * This method queries for cells that are in the specified
     * bounding box.
     *
     * @param bounds the rectangular region
     * @return the collection of cells that fall in the specified area
     */
    List cellsIn(Bounds bounds);

    /**
     * This method queries for cells that are around the
     * given cell.
     *
     * @param cell the cell around which the request is made
     * @return a collection of cells around the supplied
     *         cell
     */
    List cellsAround(GridCell cell);

    /**
     * Gets the bounds of this source.
     *
     * @return the bounds of this source
     */
    Bounds getBounds();
}
