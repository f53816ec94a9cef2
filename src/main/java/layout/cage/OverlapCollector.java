package layout.cage;

import app.geom.IntersectionHandler;
import app.graph.EdgeSet;

/** Marks both nodes of every overlapping pair of ScaledNodeBoxes true in a node map. */
class OverlapCollector implements IntersectionHandler {
    private final EdgeSet marks;
    private boolean found;

    OverlapCollector(EdgeSet marks) {
        this.marks = marks;
    }

    @Override
    public void handle(Object first, Object second) {
        this.marks.setBool(((ScaledNodeBox)first).node, true);
        this.marks.setBool(((ScaledNodeBox)second).node, true);
        this.found = true;
    }

    boolean hasOverlaps() {
        return this.found;
    }
}
