/*
 * Cubic ramp from 1 down to 0. map returns (1 - t)^3 while t is below 1 and 0 from then on. isDone
 * treats t >= 1 as finished.
 */
package app.layout.hierarchy;

import app.table.BitMixer;

class CubicNegativeFunction implements ArrowMapper
    {
    private static final long SEED =
            BitMixer.create( 7554656099673596864L, -1098147637274971471L, null ).mix(
                    111396714758150L );

    public double map( final double time )
        {
        if ( isDone( time ) )
            {
            return 0.0d;
            }
        else
            {
            // Example: t = 0.5 gives 0.5 * 0.5 * 0.5 = 0.125, and t = 0 gives 1. A negative t
            // gives values above 1, e.g. t = -1 gives 8.
            return ( 1.0d - time ) * ( 1.0d - time ) * ( 1.0d - time );
            }
        }

    public boolean isDone( final double time )
        {
        return time >= 1.0d;
        }

    public String name()
        {
        final long key = SEED ^ 0x6dbeebd5596aL;

        return "Cubic Neg";
        }
    }
