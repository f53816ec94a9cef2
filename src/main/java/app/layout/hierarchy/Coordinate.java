/*
 * Read-only view of a positioned box. It gives the box's x, y, width and height and whether it is
 * fixed. It also gives its offset, per-axis differences and distance to another coordinate.
 */
package app.layout.hierarchy;

public interface Coordinate
    {
    public abstract double dx( Coordinate coordinate );

    public abstract double x();

    /**
     * Writes the offset into the caller's out point. EdgeInfo.span passes one reused buffer this
     * way.
     */
    public abstract LayoutPoint offsetTo( Coordinate coordinate, LayoutPoint out );

    public abstract double dy( Coordinate coordinate );

    public abstract double distance( Coordinate coordinate );

    public abstract double y();

    public abstract double height();

    public abstract double width();

    public abstract boolean isFixed();
    }
