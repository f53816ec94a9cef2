/*
 * Maps any time to 1.0 and never reports done. name() returns the label "Constant".
 */
package app.layout.hierarchy;

import app.table.BitMixer;

class ConstantFunction implements ArrowMapper
    {
    private static final long SEED =
            BitMixer.create( -239588083467785610L, 4491724303504520256L, null ).mix(
                    122071704872203L );

    public double map( final double time )
        {
        return 1.0d;
        }

    /**
     * Returns false for every input, so a caller that waits for isDone never stops because of this
     * mapper.
     */
    public boolean isDone( final double time )
        {
        return false;
        }

    public String name()
        {
        final long key = SEED ^ 0x22d0a253c945L;

        return "Constant";
        }
    }
