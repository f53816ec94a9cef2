/*
 * Checks BlockLayout on a chain of eight nodes lying in one row. With an aspect ratio of 1, the
 * layout should fold the row into strips whose bounding box ratio is closer to 1 than before. No
 * two nodes may overlap, and every edge path must consist only of horizontal and vertical
 * segments.
 */
package layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class BlockLayoutTest {
    @Test
    void wideRowIsStackedTowardTheAspectRatioWithoutOverlaps() {
        LayoutGraph g = new LayoutGraph();
        Node2 prev = null;
        for (int i = 0; i < 8; i++) {
            Node2 n = g.createNode();
            // Nodes 100 apart on a single row give a very wide bounding box, far from a ratio of
            // 1.
            g.setLocation(n, i * 100, 0);
            if (prev != null) {
                g.createEdge(prev, n);
            }
            prev = n;
        }
        Rectangle before = g.getBounds();
        BlockLayout block = new BlockLayout();
        block.setAspectRatio(1);
        block.doLayout(g);
        Rectangle after = g.getBounds();
        double ratio = after.width / (double) after.height;
        assertTrue(Math.abs(ratio - 1) < Math.abs(before.width / (double) before.height - 1));
        Node2[] nodes = g.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            for (int j = i + 1; j < nodes.length; j++) {
                assertEquals(0, overlapArea(g, nodes[i], nodes[j]));
            }
        }
        // Edges that change strip leave their source forward and go round the strip end to the target.
        for (Edge e : g.getEdgeArray()) {
            List<Point> path = g.getPath(e);
            for (int k = 1; k < path.size(); k++) {
                // Consecutive path points must share x or y, so each segment is horizontal or
                // vertical.
                assertTrue(path.get(k - 1).x == path.get(k).x || path.get(k - 1).y == path.get(k).y, path.toString());
            }
        }
        // The second edge starts at (115, 15), runs right to x 182.25 at the strip end, goes down
        // to y 55, then left to (128.5, 55) at its target.
        assertEquals(Arrays.asList(new Point(115, 15), new Point(182.25, 15), new Point(182.25, 55), new Point(128.5, 55)),
                g.getPath(g.getEdgeArray()[1]));
    }

    /**
     * Intersects the two bounding boxes on each axis, and counts the area as 0 when either extent
     * is zero or negative, which also covers boxes that only touch. For example, boxes spanning x
     * 0 to 30 and 20 to 50 overlap by a width of 10.
     */
    private static double overlapArea(LayoutGraph g, Node2 a, Node2 b) {
        double w = Math.min(g.getX(a) + g.getWidth(a), g.getX(b) + g.getWidth(b)) - Math.max(g.getX(a), g.getX(b));
        double h = Math.min(g.getY(a) + g.getHeight(a), g.getY(b) + g.getHeight(b)) - Math.max(g.getY(a), g.getY(b));
        return w > 0 && h > 0 ? w * h : 0;
    }
}
