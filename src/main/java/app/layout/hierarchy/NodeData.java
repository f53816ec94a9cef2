/*
 * Per-node force state: the center comes from LayoutPoint, and this adds the node's box size and
 * its physical parameters. Weight, mass, charge, damping, friction and priority are package fields
 * that the scheduler's setters write directly. Mass starts at 1 and damping at 0.5.
 */
package app.layout.hierarchy;

import app.graph.Node2;

/** Force data of a node: center, size, weight and the physical parameters set by the context. */
public class NodeData extends LayoutPoint implements LayoutNode
    {
    private final Node2 node;
    private double width, height, size;
    /**
     * Damping multiplies weight after each move: a weight of 1 with damping 0.5 becomes 0.5, then
     * 0.25. A weight of 0 keeps the node still.
     */
    double weight, mass = 1, charge, damping = 0.5, friction, priority;

    NodeData( final Node2 node, final double x, final double y, final double width, final double height )
        {
        super( x, y );
        this.node = node;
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
        set( x, y );
        }

    public double getX()
        {
        return x();
        }

    public double getY()
        {
        return y();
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

    /**
     * Both axes follow the same rule, so a node is either free in x and y or fixed in both.
     */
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
    }
