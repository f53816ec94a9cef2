package app.layout.hierarchy;

/**
 * A column or row slot of {@link Constraints}: its position and length are those of the partition
 * column or row it stands for (setting them writes through); spanLength is the extent its nodes
 * need, lead and tail its inner margins.
 */
abstract class BendSegment
    {
    private final double spanLength;

    BendSegment( final double spanLength )
        {
        this.spanLength = spanLength;
        }

    abstract double length();

    abstract void setLength( double length );

    abstract double position();

    abstract void setPosition( double position );

    double spanLength()
        {
        return spanLength;
        }

    double lead()
        {
        return 0;
        }

    double tail()
        {
        return 0;
        }
    }
