package app.layout.grid;

import java.util.List;

/**
 * Base of the phases of the polyline router. The router calls init/cleanUp around a run and the
 * pass hooks around each pass; the cost hooks add to the cost of a path segment in the search.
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

    protected void completePass(LayoutPass pass) {
    }

    protected double heuristicCost(PathSegment segment) { return 0; }

    protected double additionalCost(PathSegment segment) { return 0; }

    protected boolean canFinish(PathSegment segment) { return true; }

    protected void addStartSegments(List segments) {
    }

    /** Prints a cost decision when the package's debug flag is on. */
    protected void trace(String message, double value, boolean applied) {
        if (Flags.DEBUG) System.out.println(message + ": " + value + (applied ? "" : " (not applied)"));
    }
}
