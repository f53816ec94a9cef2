/*
 * A mutable point that serves both as an accumulating force buffer and as a coordinate of zero
 * size that is never fixed. The z component is only touched by add. Offsets are measured from this
 * point towards the other coordinate.
 */
package app.layout.hierarchy;

import app.geom.Point;

/** A mutable vector used as force buffer and as coordinate (zero size, never fixed). */
public class LayoutPoint implements ForceResult, Coordinate
    {
    private double x, y, z;

    public LayoutPoint()
        {
        }

    public LayoutPoint( final double x, final double y )
        {
        this.x = x;
        this.y = y;
        }

    public void add( final double dx, final double dy, final double dz )
        {
        x += dx;
        y += dy;
        z += dz;
        }

    void set( final double x, final double y )
        {
        this.x = x;
        this.y = y;
        }

    public Point getPosition()
        {
        return new Point( x, y );
        }

    public double x()
        {
        return x;
        }

    public double y()
        {
        return y;
        }

    /**
     * The sign points towards c. For this at (1,2) and c at (4,6), dx is 3, dy is 4 and distance
     * is 5.
     */
    public double dx( final Coordinate c )
        {
        return c.x() - x;
        }

    public double dy( final Coordinate c )
        {
        return c.y() - y;
        }

    public double distance( final Coordinate c )
        {
        return Math.hypot( dx( c ), dy( c ) );
        }

    /**
     * Writes the offset into out and returns it, so a caller can reuse one buffer instead of
     * allocating a new point.
     */
    public LayoutPoint offsetTo( final Coordinate c, final LayoutPoint out )
        {
        out.set( dx( c ), dy( c ) );
        return out;
        }

    public double width()
        {
        return 0;
        }

    public double height()
        {
        return 0;
        }

    public boolean isFixed()
        {
        return false;
        }
    }
