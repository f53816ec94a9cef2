package app.layout.grid;

import app.geom.Bounds;

import java.util.HashMap;

/**
 * This class represents a rectangular cell contained
 * in a grid.
 * A <code>GridCell</code> has a bounding box specifying
 * the region of the cell. Moreover, it has a list of
 * arbitrary cell-specific attributes.
 */

public class GridCell
{
    /**
     * Ids come from one counter shared by all cells. After resetIds, new ids repeat those of
     * earlier cells.
     */
    private static int idCounter = 0;
    private final Bounds    rect;
    private final HashMap   values;
    private final GridSource source;

    private Parent parentLayout;
    /**
     * Both stay null until their setters are called.
     */
    private HashMap extras;

    private final int id;

    /**
     * Creates a cell with the specified bounds, owned by
     * the specified cell source.
     * @param bounds the rectangular region of the cell
     * @param source the owner of this cell
     */
    public GridCell(Bounds bounds, GridSource source) {
        // The bounds object is kept as given, not copied.
        this.rect = bounds;
        this.id   = idCounter++;
        this.source   = source;
        this.values   = new HashMap();
    }

    /**
     * Creates a cell with the specified rectangular region,
     * owned by the specified cell source.
     * @param x      the x position of the rectangle
     * @param y      the y position of the rectangle
     * @param width  the width of the rectangle
     * @param height the height of the rectangle
     * @param source the owner of this cell
     */
    public GridCell(double x, double y, double width, double height, GridSource source) {
        this(new Bounds(x, y, width, height), source);
    }

    /**
     * This method stores a cell-specific value under the
     * given key.
     * @param key   the key of the property
     * @param value the value of the property
     * @return the previous value, or null if no such value exists
     */
    public Object put(Object key, Object value) { return values.put(key, value); }

    /**
     * This method gets the cell-specific value of the property under the given key.
     * @return the value of the property
     */
    public Object get(Object key) {return values.get(key); }

    /**
     * This method removes the property associated with the given key.
     * @param key the key with which the property is associated
     * @return the previous value associated with the key, or null if no such
     *         property exists
     */
    public Object remove(Object key) { return values.remove(key); }

    /** This method removes all cell-specific data.*/
    public void clear() { values.clear(); }

    Parent getParentLayout() { return parentLayout; }

    void setParentLayout(Parent parentLayout) { this.parentLayout = parentLayout; }

    HashMap getExtras() { return extras; }

    void setExtras(HashMap extras) { this.extras = extras; }

    /**
     * This method returns the owner of this cell.
     * @return the owner of this cell
     */
    public GridSource getSource() { return source; }

    /**
     * This method returns the number of this cell.
     * @return the number of this cell
     */
    public int getId() { return id; }

    static void resetIds() { idCounter = 0; }

    public Bounds getRect() { return rect; }

    public double getX()      { return rect.getX(); }

    public double getY()      { return rect.getY(); }

    /**
     * Derived from x plus width, e.g. x 10, width 5 gives 15.
     */
    public double getMaxX()   { return rect.getX() + rect.getWidth();  }

    public double getMaxY()   { return rect.getY() + rect.getHeight(); }

    public double getWidth()  { return rect.getWidth(); }

    public double getHeight() { return rect.getHeight(); }

    /**
     * Example for cell (10,20) sized 30x40. TOP gives [10,40] at 20 and BOTTOM gives [10,40] at
     * 60. LEFT gives vertical [20,60] at 10 and RIGHT gives vertical [20,60] at 40.
     */
    public RangeSpec toOrientedRange(Side side) {
        if (side == Side.TOP)
            return new RangeSpec(getX(), getMaxX(), getY(), false);
        else if (side == Side.BOTTOM)
            return new RangeSpec(getX(), getMaxX(), getMaxY(), false);
        else if (side == Side.LEFT)
            return new RangeSpec(getY(), getMaxY(), getX(), true);
        else if (side == Side.RIGHT)
            return new RangeSpec(getY(), getMaxY(), getMaxX(), true);
        // Reached for a null side.
        return null;
    }
}
