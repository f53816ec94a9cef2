package app.layout.grid;

/**
 * Base of the phases of the polyline router. The router calls init/cleanUp around a run and the
 * pass hooks around each pass.
 */
abstract class RouterBase {
    private RouteContext context;
    private LayoutPass pass;

    protected void init(RouteContext context) { this.context = context; }

    protected void cleanUp() {
        context = null;
        pass = null;
    }

    protected RouteContext context() { return context; }

    protected LayoutPass currentPass() { return pass; }

    protected void preparePass(LayoutPass pass) { this.pass = pass; }

    protected void beginPass(LayoutPass pass) { this.pass = pass; }

    protected void cancelPass(LayoutPass pass) {
    }

    protected void finishPass(LayoutPass pass) {
    }

    /** Trace hook for a cost decision; this router keeps no trace. */
    protected void trace(String message, double value, boolean applied) {
    }
}
