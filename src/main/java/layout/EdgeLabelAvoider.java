/*
 * Runs an optional wrapped layouter, then moves edge end points onto the node outline reported by
 * per-edge intersection calculators, one for the source end and one for the target end. doLayout
 * always calls the wrapped layouter before adjustLabelPositions, so the adjustment works on the
 * finished path. For each edge that has a calculator and whose anchor is not fixed, the code casts
 * a ray from the neighbouring path point through the current end point. It asks the calculator
 * where that ray meets the node box and stores the result. When the new point leaves the old
 * segment's line, the old end point is kept as an extra bend so the path still passes through it.
 */
package layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.geom.Point;

public class EdgeLabelAvoider
extends LayoutBase
implements Container {
    /**
     * Per-axis distance below which a computed end point counts as equal to the current one; both
     * coordinate differences must be under it, see isClose.
     */
    protected double tolerance = 0.2;

    public EdgeLabelAvoider() {
        // With no wrapped layouter, doLayout only adjusts end points.
        super(null);
    }

    public EdgeLabelAvoider(Layouter layouter) {
        super(layouter);
    }

    /**
     * Accepts any non-null graph when nothing is wrapped; otherwise the wrapped layouter must also
     * accept it.
     */
    public boolean canLayout(LayoutGraph layoutGraph) {
        return layoutGraph != null && (this.getLayout() == null || this.getLayout().canLayout(layoutGraph));
    }

    public void doLayout(LayoutGraph layoutGraph) {
        Layouter layouter = this.getLayout();
        if (layouter != null) {
            layouter.doLayout(layoutGraph);
        }
        // Runs after the wrapped layout, so end points are computed against the final bends and
        // node positions.
        this.adjustLabelPositions(layoutGraph);
    }

    protected void adjustLabelPositions(LayoutGraph layoutGraph) {
        boolean stopped = LayoutGraph.stopped;
        // Both calculator providers are optional, and a missing one disables that end for every
        // edge; the port providers only decide, per edge, whether an end is fixed.
        DataProvider dataProvider = layoutGraph.getDataProvider(IntersectionCalculator.SOURCE_KEY);
        DataProvider dataProvider2 = layoutGraph.getDataProvider(IntersectionCalculator.TARGET_KEY);
        DataProvider dataProvider3 = layoutGraph.getDataProvider(PortKeys.SPC_KEY);
        DataProvider dataProvider4 = layoutGraph.getDataProvider(PortKeys.TPC_KEY);
        EdgeCursor edgeCursor = layoutGraph.edgeCursor();
        while (edgeCursor.valid()) {
            Edge edge = edgeCursor.current();
            Painter painter = layoutGraph.painterOf(edge);
            IntersectionCalculator intersectionCalculator = null;
            // The calculator is looked up only when the source anchor is not fixed; a missing
            // provider, a null value or a non-Anchor value counts as not fixed.
            if (dataProvider != null && !this.isLabelFixed(dataProvider3, edge)) {
                intersectionCalculator = (IntersectionCalculator)dataProvider.get(edge);
            }
            if (intersectionCalculator != null) {
                Node2 node2 = edge.getSource();
                Point point;
                // The reference point is the first bend, or the target end point when the edge has
                // no bends, so the ray follows the first segment.
                if (painter.size() > 0) {
                    point = painter.get(0);
                    if (stopped) {
                        point = layoutGraph.getEdgeEnd(edge);
                    }
                } else {
                    point = layoutGraph.getEdgeEnd(edge);
                }
                Point point2 = layoutGraph.getEdgeStart(edge);
                double x = point2.x;
                double y = point2.y;
                // The direction points from the reference toward the source end point; e.g.
                // reference (0,0) and end (3,4) give length 5 and unit vector (0.6,0.8).
                double dx = x - point.x;
                double dy = y - point.y;
                double length = Math.sqrt(dx * dx + dy * dy);
                // Segments no longer than 0.001 give no usable direction, so this end is left
                // unchanged.
                if (length > 0.001) {
                    double ux = dx / length;
                    double uy = dy / length;
                    Point location = layoutGraph.getLocation(node2);
                    // The calculator works in coordinates relative to the node location and
                    // returns a relative point, hence the subtraction here and the additions
                    // below.
                    Point intersection = intersectionCalculator.calculateIntersection(layoutGraph.nodeBoxOf(node2), x - location.x, y - location.y, ux, uy);
                    // An intersection within tolerance of the current end point on both axes
                    // changes nothing: no bend is added and no point is stored.
                    if (intersection != null && !this.isClose(location.x + intersection.x, location.y + intersection.y, x, y)) {
                        // Cross product of the unit direction with the vector from the reference
                        // to the new point, near zero only when the new point lies on the old
                        // segment's line; e.g. direction (1,0), reference (0,0) and new point
                        // (10,5) give |0*10-1*5| = 5, so a bend is needed.
                        if (Math.abs(uy * (location.x + intersection.x - point.x) - ux * (location.y + intersection.y - point.y)) > 0.001) {
                            // insert the old source point as the first bend
                            painter.add(point2.x, point2.y);
                            // The appended point is moved to the front by shifting every bend one
                            // slot toward the end, then writing the old source point into slot 0.
                            int n = painter.size() - 1;
                            while (true) {
                                if (n > 0) {
                                    Point previous = painter.get(n - 1);
                                    painter.set(n, previous.x, previous.y);
                                    --n;
                                    if (stopped) break;
                                    if (!stopped) continue;
                                }
                                painter.set(0, point2.x, point2.y);
                                break;
                            }
                        }
                        // Stored relative to the node location, as the calculator returned it.
                        layoutGraph.setSourceLabelPoint(edge, intersection);
                    }
                }
            }
            // The target end mirrors the source end, but its reference is the last bend, or the
            // source end point when there are no bends.
            IntersectionCalculator intersectionCalculator2 = null;
            if (dataProvider2 != null && !this.isLabelFixed(dataProvider4, edge)) {
                intersectionCalculator2 = (IntersectionCalculator)dataProvider2.get(edge);
            }
            if (intersectionCalculator2 != null) {
                Point point;
                if (painter.size() > 0) {
                    point = painter.get(painter.size() - 1);
                    if (stopped) {
                        point = layoutGraph.getEdgeStart(edge);
                    }
                } else {
                    point = layoutGraph.getEdgeStart(edge);
                }
                Point point2 = layoutGraph.getEdgeEnd(edge);
                double x = point2.x;
                double y = point2.y;
                double dx = x - point.x;
                double dy = y - point.y;
                double length = Math.sqrt(dx * dx + dy * dy);
                if (length > 0.001) {
                    double ux = dx / length;
                    double uy = dy / length;
                    Node2 node2 = edge.getTarget();
                    Point location = layoutGraph.getLocation(node2);
                    Point intersection = intersectionCalculator2.calculateIntersection(layoutGraph.nodeBoxOf(node2), x - location.x, y - location.y, ux, uy);
                    if (intersection != null && !this.isClose(location.x + intersection.x, location.y + intersection.y, x, y)) {
                        // Same collinearity test as on the source side; no shifting is needed here
                        // because appending already places the bend next to the target.
                        if (Math.abs(uy * (location.x + intersection.x - point.x) - ux * (location.y + intersection.y - point.y)) > 0.001) {
                            // keep the old target point as the last bend
                            painter.add(point2.x, point2.y);
                        }
                        layoutGraph.setTargetLabelPoint(edge, intersection);
                    }
                }
            }
            edgeCursor.next();
            if (stopped) break;
        }
    }

    /**
     * True only when both coordinate differences are strictly below tolerance; with 0.2,
     * differences of 0.1 and 0.3 are not close.
     */
    protected boolean isClose(double x1, double y1, double x2, double y2) {
        return Math.abs(x1 - x2) < this.tolerance && Math.abs(y1 - y2) < this.tolerance;
    }

    /**
     * Treats the end as fixed only when the provider exists and yields an Anchor whose isFixed is
     * true; a null provider, a null value or any other type yields false.
     */
    boolean isLabelFixed(DataProvider dataProvider, Edge edge) {
        if (dataProvider != null && dataProvider.get(edge) instanceof Anchor) {
            return ((Anchor)dataProvider.get(edge)).isFixed();
        }
        return false;
    }
}
