package app.layout;

import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/**
 * Bus channel candidate: a channel segment and the free box it was found in. attach puts it into
 * the graph as an edge between two 1x1 nodes at its ends.
 */
class RouteSegment {
    private final Segment segment;
    private final boolean outer;
    private final Rectangle2D rect;
    private Edge edge;

    RouteSegment(Segment segment) {
        this(segment, false, RouteConfig.widen(segment, 0));
    }

    RouteSegment(Segment segment, boolean outer, Rectangle2D rect) {
        this.segment = segment;
        this.outer = outer;
        this.rect = rect;
    }

    void attach(LayoutGraph graph) {
        if (edge != null) return;
        Node2 s = graph.createNode();
        Node2 t = graph.createNode();
        graph.setSize(s, 1, 1);
        graph.setSize(t, 1, 1);
        graph.setCenter(s, segment.getX1(), segment.getY1());
        graph.setCenter(t, segment.getX2(), segment.getY2());
        edge = graph.createEdge(s, t);
    }

    Edge getEdge() { return edge; }

    double getLength() {
        return Math.abs(segment.getX2() - segment.getX1()) + Math.abs(segment.getY2() - segment.getY1());
    }

    /** The fixed coordinate: y of a horizontal channel, x of a vertical one. */
    double getPosition() {
        return segment.getY1() == segment.getY2() ? segment.getY1() : segment.getX1();
    }

    Rectangle2D getRect() { return rect; }

    /** Whether the channel lies outside the box around the nodes. */
    boolean isOuter() { return outer; }
}
