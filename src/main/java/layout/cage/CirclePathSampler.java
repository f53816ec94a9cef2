/*
 * Approximates a node's outline as a list of points. It grows the node box by 3 on every side,
 * takes the ellipse inscribed in that box and flattens the ellipse with a flatness of 3. The end
 * point of each move-to and line-to segment is collected in order.
 */
package layout.cage;

import app.geom.Point;
import app.graph.Node2;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;
import layout.LayoutGraph;
import layout.Rect;

public final class CirclePathSampler
implements OutlineProvider {
    @Override
    public List getOutline(LayoutGraph layoutGraph, Node2 node2) {
        boolean flag = CageLayouter.flag;
        Rect nodeBox = layoutGraph.getNodeBox(node2);
        // Example: a box at (0, 0) of 10 by 4 becomes an ellipse bounded by a box at (-3, -3) of
        // 16 by 10.
        Ellipse2D ellipse2D = new Ellipse2D.Double(nodeBox.getX() - 3.0, nodeBox.getY() - 3.0, nodeBox.getWidth() + 6.0, nodeBox.getHeight() + 6.0);
        // A flattening iterator yields only move-to, line-to and close segments, so only types 0
        // and 1 carry a point to keep.
        PathIterator pathIterator = ellipse2D.getPathIterator(null, 3.0);
        ArrayList<Point> arrayList = new ArrayList<Point>(32);
        double[] coords = new double[6];
        while (!pathIterator.isDone()) {
            segment: {
                // Move-to adds its point and leaves the block. Line-to falls through to the add
                // below. Close and any other type add nothing.
                switch (pathIterator.currentSegment(coords)) {
                    case 0: {
                        arrayList.add(new Point(coords[0], coords[1]));
                        if (flag) break;
                        break segment;
                    }
                    case 1:
                        break;
                    default:
                        break segment;
                }
                arrayList.add(new Point(coords[0], coords[1]));
            }
            pathIterator.next();
            if (flag) break;
        }
        return arrayList;
    }
}
