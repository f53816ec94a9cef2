package app.layout.node;

/** Result of {@link NodeLayouter#createRouter}; the placers of this package return none. */
public class RouterResult {
}
