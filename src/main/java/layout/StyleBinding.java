package layout;

import app.graph.Edge;

/** Ties a label of the label graph to its style spec and edge. */
public class StyleBinding {
    private final StyleSpec spec;
    private final Edge edge;

    public StyleBinding(StyleSpec spec, Edge edge) {
        this.spec = spec;
        this.edge = edge;
    }

    public StyleSpec getSpec() { return spec; }

    public Edge getEdge() { return edge; }
}
