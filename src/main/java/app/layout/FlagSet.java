package app.layout;

import layout.BoolFlags;

/**
 * Edge flags of a path router: per-edge {@link BoolFlags} under {@link #FLAGS_KEY}, and the
 * flags that apply to edges without an entry.
 */
public class FlagSet {
    public static final Object FLAGS_KEY = "app.layout.FlagSet.FLAGS_KEY";

    private final BoolFlags defaults = new BoolFlags();

    public BoolFlags getDefaults() { return defaults; }
}
