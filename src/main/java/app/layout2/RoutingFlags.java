package app.layout2;

/** Holder of the obfuscator guard {@link #debug} read by EdgeRouter; false unless flipped by it. */
final class RoutingFlags
{
    static boolean debug;

    private RoutingFlags()
    {
    }
}
