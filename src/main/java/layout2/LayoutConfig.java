package layout2;

/** Keys and the opaque abort switch of this package (abortFlag stays false unless flipped). */
final class LayoutConfig {
    static boolean abortFlag;
    /** Data-provider key marking constrained edges (getBool). */
    static final Object CONSTRAINT_KEY = "layout2.LayoutConfig.CONSTRAINT_KEY";
    /** Data-provider key marking constraint nodes (getBool). */
    static final Object CONSTRAINT_NODES_KEY = "layout2.LayoutConfig.CONSTRAINT_NODES_KEY";

    private LayoutConfig() {
    }
}
