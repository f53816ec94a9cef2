package app.layout2;

import app.geom.Point;
import app.graph.Edge;
import layout.Anchor;
import layout.LayoutGraph;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Orders edges by the side of their anchor first, then by source point. The graph of edge1 is used
 * to look up both edges. Two edges without anchors compare by x-coordinate.
 */
public class EdgeSortComparator implements Comparator {
    private static final int ZERO = 0;
    private static final int NEGATIVE = -1;
    private static final int POSITIVE = 1;

    public int compare(Object o1, Object o2) {
        final Edge edge1 = (Edge) o1;
        final Edge edge2 = (Edge) o2;

        // initial criterion: side of the anchor
        final LayoutGraph graph = (LayoutGraph) edge1.getGraph();
        final Anchor anchor1 = Anchor.getAnchor(graph, edge1);
        final Anchor anchor2 = Anchor.getAnchor(graph, edge2);

        // if both do not have anchors -> compare by x-coordinate
        if (anchor1 == null && anchor2 == null) {
            return Arrays2.compare(graph.getSourcePoint(edge1).getX(), graph.getSourcePoint(edge2).getX());
        }
        // Free anchors on side 8 get -1 and sort before those on side 4, which get 1. Fixed,
        // missing or other-side anchors get 0 and sort between them.
        final int side1 = sideSign(anchor1);
        final int side2 = sideSign(anchor2);
        if (side1 != side2) {
            return Arrays2.compare(side1, side2);
        }

        // second criterion: coordinate
        final Point point1 = graph.getSourcePoint(edge1);
        final Point point2 = graph.getSourcePoint(edge2);
        // The y tie-break applies only on a non-zero side. Side 0 edges with equal x compare
        // equal.
        if (side1 != ZERO && point1.getX() == point2.getX()) {
            // same side and same x-coordinate, then the other coordinate has to decide
            if (side1 == NEGATIVE) {
                // negative side -> ascending y-coordinate
                return Arrays2.compare(point1.getY(), point2.getY());
            }
            else {
                // positive side -> descending y-coordinate
                return -Arrays2.compare(point1.getY(), point2.getY());
            }
        }
        return Arrays2.compare(point1.getX(), point2.getX());
    }

    private int sideSign(Anchor anchor) {
        if (anchor == null || anchor.isFixed()) {
            return ZERO;
        }
        switch (anchor.getSide()) {
            case 4:
                return POSITIVE;
            case 8:
                return NEGATIVE;
            default:
                return ZERO;
        }
    }
}
