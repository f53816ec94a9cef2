package layout.circular;

import app.graph.Node2;
import layout.LayoutGraph;

/** Two nodes whose regions overlapped; asks whether they are still closer than a spacing. */
class Candidate {
    private final LayoutGraph graph;
    private final Node2 first;
    private final Node2 second;

    Candidate(LayoutGraph graph, Node2 first, Node2 second) {
        this.graph = graph;
        this.first = first;
        this.second = second;
    }

    /** True while the boxes, at their current places, are less than spacing apart on both axes. */
    boolean isWithin(double spacing) {
        LayoutGraph g = this.graph;
        double gapX = Math.abs(g.getCenterX(this.first) - g.getCenterX(this.second)) - (g.getWidth(this.first) + g.getWidth(this.second)) / 2;
        double gapY = Math.abs(g.getCenterY(this.first) - g.getCenterY(this.second)) - (g.getHeight(this.first) + g.getHeight(this.second)) / 2;
        return gapX < spacing && gapY < spacing;
    }
}
