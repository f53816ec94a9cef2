package app.layout.hierarchy;

import app.graph.Node2;

/** Force data of a node: center, size, weight and the physical parameters set by the context. */
public class NodeData implements LayoutNode, Coordinate
    {
    private final Node2 node;
    private double x, y, width, height, size;
    double weight, mass = 1, charge, damping = 0.5, friction, priority;

    NodeData( final Node2 node, final double x, final double y, final double width, final double height )
        {
        this.node = node;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        }

    public Coordinate coordinate()
        {
        return this;
        }

    public double size()
        {
        return size;
        }

    public void setSize( final double size )
        {
        this.size = size;
        }

    void moveTo( final double x, final double y )
        {
        this.x = x;
        this.y = y;
        }

    public double getX()
        {
        return x;
        }

    public double getY()
        {
        return y;
        }

    public double x()
        {
        return x;
        }

    public double y()
        {
        return y;
        }

    public double width()
        {
        return width;
        }

    public double height()
        {
        return height;
        }

    /** A node whose mass is infinite never moves. */
    public boolean isFixed()
        {
        return Double.isInfinite( mass );
        }

    public boolean isHorizontallyMovable()
        {
        return !isFixed();
        }

    public boolean isVerticallyMovable()
        {
        return !isFixed();
        }

    public double weight()
        {
        return weight;
        }

    public Node2 getNode()
        {
        return node;
        }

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

    public LayoutPoint offsetTo( final Coordinate c, final LayoutPoint out )
        {
        out.set( dx( c ), dy( c ) );
        return out;
        }
    }
