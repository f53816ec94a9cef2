package layout;

import app.geom.Orientation;
import app.geom.Point;
import app.graph.EdgeCursor;

import java.util.ArrayList;
import java.util.List;

/** Cleans edge paths after routing: drops bends that repeat the previous point or lie on a straight line. */
public class PathRouter implements Layouter {
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            List<Point> path = new ArrayList<Point>(graph.getPath(ec.edge()));
            for (int i = 1; i + 1 < path.size(); ) {
                Point a = path.get(i - 1), b = path.get(i), c = path.get(i + 1);
                if (a.equals(b) || Orientation.isCollinear(a, b, c) && between(a, b, c)) {
                    path.remove(i);
                } else {
                    i++;
                }
            }
            graph.setBends(ec.edge(), path.subList(1, path.size() - 1));
        }
    }

    /** Whether b lies between a and c (so dropping it keeps the path's course). */
    private static boolean between(Point a, Point b, Point c) {
        return (b.x - a.x) * (c.x - b.x) >= 0 && (b.y - a.y) * (c.y - b.y) >= 0;
    }
}
