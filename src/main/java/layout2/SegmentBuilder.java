package layout2;

import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Point;
import layout.Disposer;
import layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Computes candidate segments for positioning labels.
 */
class SegmentBuilder {

    /**
     * Builds a set of segments.
     *
     * @param graph         The layout graph.
     * @param n             Nodes whose positions relative to the nodes of m define the candidates.
     * @param m             Nodes whose bounds are shifted by the candidate offsets.
     * @param region        The region that candidates must lie in.
     * @param refPoint      The reference point used to weight the candidates.
     * @param uniqueDeltas  Whether horizontal candidates are weighted by vertical distance only and a default
     *                      candidate is added if no horizontal candidate was found.
     * @param margin        Additional space added to the extent of the segments.
     * @return A sorted set of segments.
     */
    public static SortedSet buildSegments(final LayoutGraph graph,
                                          final NodeList2 n,
                                          final NodeList2 m,
                                          final LabelRegion region,
                                          final Point refPoint,
                                          final boolean uniqueDeltas,
                                          final double margin) {

        final boolean abort = LayoutConfig.abortFlag;
        final SortedSet candidateSet = new TreeSet(Segment2.COMPARATOR);
        boolean found = false;
        boolean stopped = false;
        // rect1 is the union of m, rect2 the union of n. Segment extents are rect2 widened by
        // spacing factor times rect1's size plus margin: rect2 x 0..100, factor 0.5, rect1 width
        // 40, margin 30 give minX -50, maxX 150.
        final Rectangle2D rect1 = Disposer.unionBounds(graph, m.cursor());
        final Rectangle2D rect2 = Disposer.unionBounds(graph, n.cursor());
        // Seen X and Y deltas; a delta yields a candidate only the first time, even if that first
        // one fell outside the region.
        final HashSet pPs = new HashSet();
        final HashSet pXs = new HashSet();
        double minX = rect2.getMinX() - (graph.getSpacingFactor() * rect1.getWidth()) - margin;
        double maxX = rect2.getMaxX() + (graph.getSpacingFactor() * rect1.getWidth()) + margin;
        double minY = rect2.getMinY() - (graph.getSpacingFactor() * rect1.getHeight()) - margin;
        double maxY = rect2.getMaxY() + (graph.getSpacingFactor() * rect1.getHeight()) + margin;

        for (final NodeCursor nc = m.cursor(); nc.valid(); nc.next()) {
            final Node2 sibling = nc.current();
            if (abort) {
                stopped = true;
                break;
            }
            for (final NodeCursor bordered = n.cursor(); bordered.valid(); bordered.next()) {
                final Node2 othersSibling = bordered.current();
                final double deltaY = graph.getY(othersSibling) - graph.getY(sibling);
                if (pPs.add(new Double(deltaY))) {
                    // Horizontal candidate
                    final Double yNew = new Double(rect1.getCenterY() + deltaY);
                    if (yNew >= region.getY() && yNew <= (region.getY() + region.getHeight())) {
                        final int candidateWeight;
                        // Vertical distance to refPoint only when uniqueDeltas is set and not
                        // aborting; otherwise Euclidean distance. Either is truncated to int.
                        if (uniqueDeltas) {
                            if (abort) {
                                candidateWeight = (int) Point.distance(graph.getPointOf(othersSibling), refPoint);
                            } else {
                                candidateWeight = (int) Math.abs(graph.getY(othersSibling) - refPoint.getY());
                            }
                        } else {
                            candidateWeight = (int) Point.distance(graph.getPointOf(othersSibling), refPoint);
                        }
                        // Only horizontal candidates set found, so vertical ones never suppress
                        // the default segment.
                        found = true;
                        Segment2 candidate = new Segment2(new Point(minX, yNew.doubleValue()), new Point(maxX, yNew.doubleValue()), candidateWeight);
                        candidateSet.add(candidate);
                    }
                }
                final double deltaX = graph.getX(othersSibling) - graph.getX(sibling);
                if (pXs.add(new Double(deltaX))) {
                    // Vertical candidate
                    final Double xNew = new Double(rect1.getCenterX() + deltaX);
                    if (xNew >= region.getX() && xNew <= (region.getX() + region.getWidth())) {
                        final int candidateWeight = (int) Point.distance(graph.getPointOf(othersSibling), refPoint);
                        Segment2 candidate = new Segment2(new Point(xNew.doubleValue(), minY), new Point(xNew.doubleValue(), maxY), candidateWeight);
                        candidateSet.add(candidate);
                    }
                }
                if (abort) {
                    break;
                }
            }
        }

        // If no horizontal candidate fell in the region and the loop was not cut short, one
        // segment at the preferred label Y is added.
        if (!stopped && !found && uniqueDeltas) {
            // default case, only y difference
            final double yDef = region.getLocation().getY();
            final int candidateWeight = (int) Math.abs(yDef - refPoint.getY());
            // Add an edge: From left to right border of bounds
            // with constant height yDef.
            Segment2 e3 = new Segment2(new Point(minX, yDef), new Point(maxX, yDef), candidateWeight);
            candidateSet.add(e3);
        }
        // Sets the shared flag to the inverse of the value read on entry. Callers that read it
        // after this call see the flipped value.
        if (Graph.counter != 0) {
            LayoutConfig.abortFlag = !abort;
        }
        return candidateSet;
    }
}
