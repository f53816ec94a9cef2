/*
 * Runs the wrapped layout, then commits a Batch holding every node whose location has a NaN
 * coordinate and every edge whose path has at least one NaN point. Both lists are collected before
 * the wrapped layout runs, so they reflect the state before layout.
 */
package layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.Node2;
import app.geom.Polyline;
import app.geom.Point;
import app.geom.PointCursor;
import app.util.Batch;

public class BoundsLayout extends LayoutBase {
    public BoundsLayout() {
    }

    public boolean canLayout(LayoutGraph graph) {
        return canLayout2(graph);
    }

    public void doLayout(LayoutGraph graph) {
        boolean skip = LayoutGraph.skip;
        Batch batch = new Batch(graph);
        // collect nodes without a valid location
        NodeCursor nodeCursor = graph.nodes();
        while (nodeCursor.ok()) {
            Node2 node = nodeCursor.node();
            if (skip) {
                break;
            }
            Point location = graph.getLocation(node);
            if (Double.isNaN(location.getX()) || Double.isNaN(location.getY())) {
                batch.addNode(node);
            }
            nodeCursor.next();
        }
        // collect edges with an invalid bend point
        EdgeCursor edgeCursor = graph.edges();
        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            Polyline edgePath = graph.getEdgePath(edge);
            if (skip) {
                return;
            }
            PointCursor pointCursor = edgePath.points();
            while (pointCursor.ok()) {
                Point point = pointCursor.point();
                if (Double.isNaN(point.getX()) || Double.isNaN(point.getY())) {
                    batch.addEdge(edge);
                    // One bad point is enough; the break keeps the edge from being added more than
                    // once.
                    break;
                }
                pointCursor.next();
            }
            edgeCursor.next();
        }
        // commit runs only after the wrapped layout returns; if that throws, the batch is never
        // committed.
        doLayout2(graph);
        batch.commit();
    }
}
