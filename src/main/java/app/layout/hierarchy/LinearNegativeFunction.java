/*
 * Linear ramp from 1 down to 0. map returns 1 - t until t reaches 1, and 0 from then on. isDone
 * reports t >= 1.
 */
package app.layout.hierarchy;

import app.table.BitMixer;

class LinearNegativeFunction implements ArrowMapper
    {
    private static final long SEED =
            BitMixer.create( 7730703785128231159L, 6361842887133627055L, null ).mix(
                    252991874267044L );

    public double map( final double time )
        {
        if ( isDone( time ) )
            {
            return 0.0d;
            }
        else
            {
            // Example: t = 0.25 gives 0.75. A negative t gives values above 1.
            return 1.0d - time;
            }
        }

    public boolean isDone( final double time )
        {
        return time >= 1.0d;
        }

    public String name()
        {
        final long key = SEED ^ 0x497ac49231abL;

        return "Linear Neg";
        }
    }
