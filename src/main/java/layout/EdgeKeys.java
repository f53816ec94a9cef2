package layout;

/** Data-provider keys of the label layout data (values: {@link StyleSpec} arrays per element). */
public final class EdgeKeys {
    private EdgeKeys() {
    }

    /** Edge labels. */
    public static final Object EDGE_SPECS_KEY = "layout.EdgeKeys.EDGE_SPECS_KEY";
    public static final Object LABEL_KEY = EDGE_SPECS_KEY;
    public static final Object EDGE_DECORATIONS = EDGE_SPECS_KEY;
    public static final Object edgeStylesKey = EDGE_SPECS_KEY;
    public static final Object styleKey = EDGE_SPECS_KEY;
    public static final Object EDGE_KEY = EDGE_SPECS_KEY;
    public static final Object TARGET_STYLES = EDGE_SPECS_KEY;
    /** Node labels. */
    public static final Object NODE_SPECS_KEY = "layout.EdgeKeys.NODE_SPECS_KEY";
    public static final Object NODE_DECORATIONS = NODE_SPECS_KEY;
    public static final Object nodeStylesKey = NODE_SPECS_KEY;
    public static final Object SOURCE_STYLES = NODE_SPECS_KEY;
    /** Labels (true) to leave alone. */
    public static final Object EXCLUDED_KEY = "layout.EdgeKeys.EXCLUDED_KEY";
}
