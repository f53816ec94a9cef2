package layout.hierarchic.incremental;

import app.graph.Edge;
import app.geom.Point;
import layout.LayoutGraph;
import layout.Anchor;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Orders edges by the ranks of their sources, adjusted by their end points and end ports.
 */
final class OrientationComparator implements Comparator {
    /** The mapping. */
    private final LayerNodeMapping mapping;
    /** The graph. */
    private final LayoutGraph graph;
    /** The layering. */
    private final LayerList layers;

    /**
     * Comparator for sorting and ordering edges.
     *
     * @param g       the graph.
     * @param layers  the layering.
     * @param mapping the mapping.
     */
    public OrientationComparator(final LayoutGraph g, final LayerList layers, final LayerNodeMapping mapping) {
        this.graph = g;
        this.mapping = mapping;
        this.layers = layers;
    }

    /**
     * Computes a sort key for the given edge from its source's rank and its end point.
     *
     * @param l the edge.
     * @return the key.
     */
    final float computeAngle(final Edge l) {
        // The key is the source rank plus a small offset from the end point. With no port, x=2500
        // at rank 3 gives 3.25.
        final Anchor info = this.mapping.getEdgeInfo(l).getEndPort();
        final Point p = this.graph.getEndPoint(l);
        float angle;
        if (info == null || info.isNone()) {
            angle = (float) (p.x / 10000.0);
            return this.mapping.getNodeInfo(l.getSource()).getRank() + angle;
        }
        // Type 4 gives 0.3 - y/10000 and type 8 gives -0.3 + y/10000, so y=1000 at rank 3 yields
        // 3.2 and 2.8. Other types use x as with no port.
        switch (info.getType()) {
            case 4:
                angle = 0.3f - (float) (p.y / 10000.0);
                return this.mapping.getNodeInfo(l.getSource()).getRank() + angle;
            case 8:
                angle = -0.3f + (float) (p.y / 10000.0);
                return this.mapping.getNodeInfo(l.getSource()).getRank() + angle;
            default:
                angle = (float) (p.x / 10000.0);
                return this.mapping.getNodeInfo(l.getSource()).getRank() + angle;
        }
    }

    public int compare(final Object edge1, final Object edge2) {
        final Edge l1 = (Edge) edge1;
        final Edge l2 = (Edge) edge2;
        // Only the first edge's target position is read. At 12 an edge whose source shares the
        // position sorts first, and at 13 it sorts last. Otherwise the keys decide.
        final byte position = this.mapping.getNodeInfo(l1.getTarget()).getPosition();
        if (position == 12 || position == 13) {
            final boolean head = position == 12;
            final NodeInfo n1 = this.mapping.getNodeInfo(l1.getSource());
            final NodeInfo n2 = this.mapping.getNodeInfo(l2.getSource());
            if (position == n1.getPosition() && position != n2.getPosition()) {
                return head ? -1 : 1;
            }
            if (position != n1.getPosition() && position == n2.getPosition()) {
                return head ? 1 : -1;
            }
        }
        return Arrays2.compare(this.computeAngle(l1), this.computeAngle(l2));
    }
}
