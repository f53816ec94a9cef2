package layout;

import app.graph.Edge;

/** Ties a label of the label graph to its style spec and edge. */
public class StyleBinding {
    private final Edge edge;

    public StyleBinding(StyleSpec spec, Edge edge) {
        this.edge = edge;
    }

    public Edge getEdge() { return edge; }
}
