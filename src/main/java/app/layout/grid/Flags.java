package app.layout.grid;

import app.layout.LayoutContext;

/**
 * Edge router of this package, run as a Layouter: routes the edges of its sphere of action like
 * {@link LayoutContext} (2: the edges marked under the key set by setKey). getSettings gives the
 * router settings. Also holds the package's guard flags (always false) and the key of the port
 * groups of EdgeLayoutPlanner.
 */
public class Flags extends LayoutContext {
    public static boolean HALT = false;
    public static boolean DEBUG = false;
    static final Object PORT_GROUP_KEY = "app.layout.grid.Flags.PORT_GROUP_KEY";

    private final RouteContext settings = new RouteContext(null, null, getSpacing());

    public RouteContext getSettings() { return settings; }

    public void setKey(Object key) { setValue(key); }
}
