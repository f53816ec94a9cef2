package app.layout;

/**
 * Default delegate router of layout.OrthogonalEdgeRouter: routes the edges marked in the
 * provider under {@link #DEFAULT_KEY}.
 */
public class DefaultLayouter extends LayoutContext {
    public static final Object DEFAULT_KEY = "app.layout.DefaultLayouter.DEFAULT_KEY";

    public DefaultLayouter() {
        setValue(DEFAULT_KEY);
        setMode((byte) 2);
    }
}
