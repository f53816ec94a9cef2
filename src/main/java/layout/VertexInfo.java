package layout;

import app.graph.EdgeChain;

import java.awt.geom.Rectangle2D;

/** A strip of {@link BlockLayout}. */
class VertexInfo {
    /** Bounds of the strip content (empty: negative size). */
    final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
    /** Shift of the strip in x (offset) and y (height) when the strips are stacked. */
    double offset;
    double height;
    /** Index of the strip. */
    int rank;
    /** x of the right border of the strip. */
    double weight;
    /** Edge slots crossing the right border. */
    EdgeChain ports = new EdgeChain();
    /** Edge slots passing beside the strip (one track each). */
    EdgeChain tracks = new EdgeChain();
    /** Nodes of the strip. */
    final EdgeChain nodes = new EdgeChain();

    VertexInfo(double weight) {
        this.weight = weight;
    }
}
