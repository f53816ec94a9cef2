package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.util.ListIterator;

/**
 * Turns a whole layout (node boxes, bends, edge end points): mode 1 rotates by 90 degrees, (x, y)
 * to (-y, x); mode 2 mirrors at the x axis, (x, y) to (x, -y). prepare turns, restore turns back.
 */
public class Rotator {
    private final byte mode;

    public Rotator(byte mode) {
        this.mode = mode;
    }

    public void prepare(LayoutGraph g) {
        transform(g, false);
    }

    public void restore(LayoutGraph g) {
        transform(g, true);
    }

    private Point map(Point p, boolean back) {
        if (mode == 2) {
            return new Point(p.x, -p.y);
        }
        return back ? new Point(p.y, -p.x) : new Point(-p.y, p.x);
    }

    private void transform(LayoutGraph g, boolean back) {
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            Point c = map(g.getCenter(n), back);
            if (mode != 2) {
                g.setSize(n, g.getHeight(n), g.getWidth(n));
            }
            g.setCenter(n, c);
        }
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Painter p = g.getEdgeLayout(e);
            for (ListIterator<Point> it = p.listIterator(); it.hasNext(); ) {
                it.set(map(it.next(), back));
            }
            p.setSourcePoint(map(p.getSourcePoint(), back));
            p.setTargetPoint(map(p.getTargetPoint(), back));
        }
    }
}
