package app.layout.hierarchy;

/**
 * Ring placer of a {@link LayoutPipeline}: keeps a node's proposed position within the ring around
 * the origin from the inner radius out to the inner radius plus the thickness.
 */
public class RingNode
    {
    private double innerRadius, thickness;

    public void setInnerRadius( final double innerRadius )
        {
        this.innerRadius = innerRadius;
        }

    public void setThickness( final double thickness )
        {
        this.thickness = thickness;
        }

    /** Moves the point radially into the ring (a point at the origin goes along the x axis) and returns it. */
    public Coordinate place( final LayoutNode node, final LayoutEdge edge, final LayoutPoint point )
        {
        final double r = Math.hypot( point.x(), point.y() );
        final double target = Math.max( innerRadius, Math.min( innerRadius + thickness, r ) );
        if ( r == 0 )
            {
            point.set( target, 0 );
            }
        else if ( target != r )
            {
            point.set( point.x() * target / r, point.y() * target / r );
            }
        return point;
        }
    }
