package app.layout.hierarchy;

/** Force curves of {@link SpringForce} beyond the linear and quadratic modes. */
final class ForceCurve
    {
    private ForceCurve()
        {
        }

    /** The relative distance raised to the mode: mode 1 is linear, mode 2 quadratic, and so on. */
    static double apply( final double relativeDistance, final int mode )
        {
        return Math.pow( relativeDistance, mode );
        }
    }
