package app.layout.hierarchy;

/** Data keys of the cage (label) layout. */
final class CageKeys
    {
    /** Boolean per node: true when the node lies inside the cage of the label node laid out. */
    static final Object cageKey = "app.layout.hierarchy.CageKeys.cageKey";

    private CageKeys()
        {
        }
    }
