package app.layout.hierarchy;

/**
 * A decay function of time (or cost function of a value): map/cost give the value, isDone/
 * isNonPositive tell when it has reached zero, name/getName its display name. Each implementer
 * defines one name of each pair.
 */
interface ArrowMapper
    {
    default double map( final double time )
        {
        return cost( time );
        }

    default double cost( final double x )
        {
        return map( x );
        }

    default boolean isDone( final double time )
        {
        return isNonPositive( time );
        }

    default boolean isNonPositive( final double x )
        {
        return isDone( x );
        }

    default String name()
        {
        return getName();
        }

    default String getName()
        {
        return name();
        }
    }
