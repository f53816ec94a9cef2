package layout;

import app.geom.Orientation;
import app.graph.EdgeChain;
import app.graph.Node2;

import java.awt.geom.Rectangle2D;

/** {@link BlockLayout} sweep event: the left (start) or right border of a node. */
class SweepEvent extends Event {
    final Node2 node;
    final boolean start;

    SweepEvent(Node2 node, double x, boolean start) {
        super(x);
        this.node = node;
        this.start = start;
    }

    /** At its left border a node joins the current strip, whose bounds grow by the node box. */
    void process(EdgeChain active, EdgeChain passive, VertexInfo current, ForceResult[][] edgeSlots,
            VertexInfo[] stripArray) {
        if (start) {
            stripArray[node.index()] = current;
            current.nodes.add(node);
            Rect r = ((LayoutGraph) node.getGraph()).getRect(node);
            Orientation.union(current.bounds, new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()),
                    current.bounds);
        }
    }
}
