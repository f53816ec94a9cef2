package app.layout.hierarchy;

/** Holder of the obfuscator guard {@link #skip} read in the loops of this package; always false. */
final class LayoutConfig
    {
    static boolean skip;

    private LayoutConfig()
        {
        }
    }
