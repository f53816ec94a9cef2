package layout;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.geom.LineSegment;
import app.geom.Orientation;
import app.geom.Point;
import app.geom.Polyline;

/**
 * Provides constraints for the port locations of an incident edge of a node.
 */
public class PortPlacer {
    /**
     * Determines the side of the node the edge is incident to and returns the
     * appropriate {@link Anchor}.
     * @param graph The layout graph context
     * @param edge The edge to consider
     * @param source End point of the edge to consider
     * @param isFixed Specifies whether the resulting anchor should be fixed
     * @return The selected {@link Anchor}
     */
    public Anchor sideOf(LayoutGraph graph, Edge edge, boolean source, boolean isFixed) {
        // Despite its name, sourceNode is the node at the end chosen by source, so it is the
        // target node when source is false.
        final Node2 sourceNode = source ? edge.source() : edge.target();
        // The node box is widened by 2 on every side so that a segment ending on the border still
        // crosses it. A node at x 10 with width 30 spans 8 to 44.
        final double cminx = graph.getNodeX(sourceNode) - 2;
        final double cminy = graph.getNodeY(sourceNode) - 2;
        final double cmaxx = cminx + graph.getNodeWidth(sourceNode) + 4;
        final double cmaxy = cminy + graph.getNodeHeight(sourceNode) + 4;
        Polyline edgePath = graph.getEdgePath(edge);

        // Only the path segment at the chosen end is tested: the first one for the source, and the
        // one at index size() - 2 for the target.
        final LineSegment ls;
        if (source) {
            ls = edgePath.segment(0);
        } else {
            ls = edgePath.segment(edgePath.size() - 2);
        }
        final Point sclp = ls.getStart();
        final Point ecllp = ls.getEnd();
        // Sides are tested in a fixed order: x-min, y-min, y-max, then x-max. A segment crossing a
        // corner gets the code of the earlier side. A segment crossing no side gets code 0.
        if (Orientation.intersects(cminx, cminy, cminx, cmaxy, sclp.x, sclp.y, ecllp.x, ecllp.y)) {
            return Anchor.create((byte) 8, isFixed);
        } else if (Orientation.intersects(cminx, cminy, cmaxx, cminy, sclp.x, sclp.y, ecllp.x, ecllp.y)) {
            return Anchor.create((byte) 1, isFixed);
        } else if (Orientation.intersects(cmaxx, cmaxy, cminx, cmaxy, sclp.x, sclp.y, ecllp.x, ecllp.y)) {
            return Anchor.create((byte) 2, isFixed);
        } else if (Orientation.intersects(cmaxx, cmaxy, cmaxx, cminy, sclp.x, sclp.y, ecllp.x, ecllp.y)) {
            return Anchor.create((byte) 4, isFixed);
        } else {
            return Anchor.create((byte) 0, isFixed);
        }
    }

    /**
     * Places the ports for all edges in the graph context and stores the results in the given maps.
     * @param graph The layout graph context
     * @param srcMap Map for the anchors at the sources of edges.
     * @param tgtMap Map for the anchors at the targets of edges.
     */
    public void placePorts(LayoutGraph graph, BoolMap srcMap, BoolMap tgtMap) {
        EdgeCursor ec = graph.getEdgeCursor();
        // This covers every edge of the graph, with neither end fixed.
        placePortsOn(graph, ec, srcMap, false, tgtMap, false);
    }

    /**
     * Places the ports for the given edges within the graph context and stores the results in the given maps.
     * @param graph The layout graph context
     * @param edges The edges to process
     * @param srcMap Map for the anchors at the sources of edges.
     * @param isSourceFixed specifies whether the anchor located at the source of edges is fixed.
     * @param tgtMap Map for the anchors at the targets of edges.
     * @param isTargetFixed specifies whether the anchor located at the target of edges is fixed.
     */
    public void placePortsOn(LayoutGraph graph, EdgeCursor edges, BoolMap srcMap, boolean isSourceFixed, BoolMap tgtMap, boolean isTargetFixed) {
        Edge e;
        while (edges.ok()) {
            e = edges.edge();
            // Both ends of an edge are written before the cursor advances. The cursor is left
            // exhausted afterwards.
            srcMap.set(e, sideOf(graph, e, true, isSourceFixed));
            tgtMap.set(e, sideOf(graph, e, false, isTargetFixed));
            edges.next();
        }
    }

}
