/*
 * Derives where a label may go from the current layout. placeLabel computes a LabelRegion with a
 * preferred point. For group labels it uses the flagged constraint edges on either side of the
 * label; otherwise it picks the edge anchor surrounded by the most other anchors.
 * candidatePositions then either asks SegmentBuilder for segments aligned with other nodes, or
 * falls back to one horizontal segment through the preferred y. placeLabel also writes resized
 * label bounds and per-node offsets back into the graph.
 */
package layout2;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Insets2;
import app.geom.NodeBounds;
import app.geom.Point;
import layout.Disposer;
import layout.LayoutGraph;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Computes the region and the candidate segments that are used to place a label.
 *
 * @see Segment2
 */
class LabelPlacer {

    /**
     * Default gap between a label region and the nodes or constraints it is derived from.
     */
    private static final double DEFAULT_MARGIN = 30;

    private double margin = DEFAULT_MARGIN;

    public LabelPlacer() {
    }

    /**
     * Sets the margin that is used to place labels.
     */
    public void setMargin(final double margin) {
        this.margin = margin;
    }

    /**
     * Returns the margin that is used to place labels.
     */
    public double getMargin() {
        return this.margin;
    }

    /**
     * Determines a list of possible positions for a label. A position is represented by a {@link Segment2}.
     *
     * @return An ordered set of Segments.
     */
    public SortedSet candidatePositions(final LayoutGraph layoutGraph, final NodeList2 siblings,
        final NodeList2 others, final EdgeSet parentAssignment, final Map nodeRanking,
        final Point parentPosition, final boolean alignToRef, final EdgeSet constraintEdges,
        final EdgeSet bounds) {

        // nodeRanking is keyed by the sibling list itself and yields that list's incident edges,
        // which feed the anchor search.
        final LabelRegion labelRegion = this.placeLabel(layoutGraph, siblings, parentAssignment,
            (EdgeList) nodeRanking.get(siblings),
            parentPosition, constraintEdges, bounds);

        SortedSet segments;

        // The SegmentBuilder result is returned unless LayoutConfig.abortFlag is set after
        // building; in that case the single default segment below is used.
        if (alignToRef) {
            segments = SegmentBuilder.buildSegments(layoutGraph, others, siblings, labelRegion,
                parentPosition, true, this.margin);
            if (!LayoutConfig.abortFlag) {
                return segments;
            }
        }
        segments = new TreeSet(Segment2.COMPARATOR);
        final Rectangle rect = layoutGraph.getBounds();
        final double left = rect.getMinX();
        final double right = rect.getMaxX();
        // The segment spans from one graph width left of the bounds to one width right of them,
        // with weight 0. For example, bounds x 0..100 give a segment from -100 to 200 at the
        // preferred y.
        segments.add(new Segment2(new Point(left - (right - left), labelRegion.getLocation().getY()),
            new Point(right + (right - left), labelRegion.getLocation().getY()), 0));

        return segments;
    }

    /**
     * Computes the region in which the label for the given nodes may be placed.
     *
     * @return the label region, including the preferred label location
     */
    private LabelRegion placeLabel(final LayoutGraph layoutGraph,
        final NodeList2 node,
        final EdgeSet parentTree,
        final EdgeList incidentEdges,
        final Point parentPosition, final EdgeSet constraintEdges,
        final EdgeSet nodeInformation) {
        final boolean abort = LayoutConfig.abortFlag;
        final Rectangle bounds = layoutGraph.getBounds();
        final double left = bounds.getMinX();
        final double right = bounds.getMaxX();
        final double top = bounds.getMinY();
        final double bottom = bounds.getMaxY();
        final double maxHeight = bottom - top;

        // Union of the siblings' bounds. Its top is the reference for each sibling's offset and
        // its height is used for the preferred y.
        final Rectangle2D rect = Disposer.unionBounds(layoutGraph, node.cursor());
        final double nodesTop = rect.getMinY();
        final DataProvider constraintProvider = layoutGraph.getDataProvider(LayoutConfig.CONSTRAINT_KEY);

        // Handle group labels
        if (constraintEdges.getBool(node.getHead())) {
            // constraintEdges is read as a per-node flag; when set on the head node, that node is
            // laid out as a group label between constraints.
            final Hierarchy hMgr = new Hierarchy(layoutGraph);

            final Node2 label = node.getHead();
            // Missing hierarchy lists become empty lists. When both lists are empty, the label's
            // own in-edge and out-edge are used instead.
            final EdgeList inEdges = hMgr.getIncoming(label) == null ? new EdgeList() : hMgr.getIncoming(label);
            final EdgeList outEdges = hMgr.getOutgoing(label) == null ? new EdgeList() : hMgr.getOutgoing(label);
            if ((inEdges == null || inEdges.size() == 0) && (outEdges == null || outEdges.size() == 0)) {
                inEdges.addEdge(label.getInEdge());
                outEdges.addEdge(label.getOutEdge());
            }

            // Keeps the largest source y among flagged incoming edges, starting from the graph
            // top. The comparison is strict, so a source exactly at the top is not counted.
            double minSourceY = top;
            boolean hasSourceEdges = false;
            for (final EdgeCursor ec = inEdges.cursor(); ec.valid(); ec.next()) {
                final Edge edge = ec.current();
                if (constraintProvider != null && constraintProvider.getBool(edge) &&
                    layoutGraph.getY(edge.getSource()) > minSourceY) {
                    minSourceY = layoutGraph.getY(edge.getSource());
                    hasSourceEdges = true;
                }
                if (abort) {
                    break;
                }
            }
            // Keeps the smallest target y among flagged outgoing edges, starting from the graph
            // bottom, again with a strict comparison.
            double minTargetY = bottom;
            boolean hasTargetEdges = false;
            for (final EdgeCursor ec = outEdges.cursor(); ec.valid(); ec.next()) {
                final Edge edge = ec.current();
                if (constraintProvider != null && constraintProvider.getBool(edge) &&
                    layoutGraph.getY(edge.getTarget()) < minTargetY) {
                    minTargetY = layoutGraph.getY(edge.getTarget());
                    hasTargetEdges = true;
                }
                if (abort) {
                    break;
                }
            }
            double labelY = 0;

            final NodeBounds labelBounds = (NodeBounds) nodeInformation.get(label);
            double labelHeight = labelBounds.getHeight();
            // With constraints on both sides, the label stretches over the gap; for example, a
            // source at 100 and a target at 300 give height 200. The max below keeps the label no
            // smaller than its own height.
            if (hasSourceEdges && hasTargetEdges) {
                labelHeight = minTargetY - minSourceY;
                if (abort) {
                    labelHeight = labelBounds.getHeight();
                }
            }
            labelHeight = Math.max(labelBounds.getHeight(), labelHeight);
            final NodeBounds newBounds = new NodeBounds(labelBounds.getWidth(), labelHeight);
            // The new bounds are stored in nodeInformation and on the graph, so later steps see
            // the resized label.
            nodeInformation.put(label, newBounds);
            layoutGraph.setNodeBounds(label, newBounds);
            final DataProvider insetProvider = layoutGraph.getDataProvider(GroupingKeys.groupNodeInsetsKey);
            final Insets2 insets = Insets2.fromObject(insetProvider.get(label));
            // With constraints on both sides, the y is centred between them, e.g. (100+300)/2 =
            // 200. With one side only, the label is pushed away from that side by half its height
            // plus the margin and the matching group inset. With neither side it stays 0.
            if (hasSourceEdges && hasTargetEdges) {
                labelY = (minTargetY + minSourceY) / 2.0;
            }
            // Compensate for group insets
            if (hasSourceEdges && !hasTargetEdges) {
                labelY = minSourceY + newBounds.getHeight() / 2.0 + this.margin + insets.bottom;
            }
            if (!hasSourceEdges && hasTargetEdges) {
                labelY = minTargetY - newBounds.getHeight() / 2.0 - this.margin - insets.top;
            }
            // The region is three graph widths wide, starting one width left of the bounds.
            final double labelX = left - (right - left);
            final double labelWidth = (right - left) * 3.0;
            final double labelHeightFinal = labelHeight;
            hMgr.dispose();
            return new LabelRegion(labelX, labelY, labelWidth, labelHeightFinal, new Point(parentPosition.getX(), labelY));
        }

        // Offset of each sibling's top from the union top. Anchors are shifted by the offset of
        // the edge end inside the group.
        final EdgeSet hierarchyOffsets = layoutGraph.createEdgeSet();

        for (final NodeCursor nc = node.cursor(); nc.valid(); nc.next()) {
            final Node2 aNode = nc.current();
            hierarchyOffsets.put(aNode, layoutGraph.getRect(aNode).getY() - nodesTop);
            if (abort) {
                break;
            }
        }

        // One slot per incident edge. An edge without the constraint flag, or with neither end in
        // parentTree, leaves a null slot that the search skips; if both ends are in parentTree,
        // the SIDE_END anchor overwrites the SIDE_BEGIN one.
        final Anchor[] anchors = new Anchor[incidentEdges.size()];
        // Set up anchors
        int anchorCounter = 0;
        boolean anchorsComplete = true;
        for (final EdgeCursor edges = incidentEdges.cursor(); edges.valid(); edges.next(), anchorCounter++) {
            final Edge edge = edges.current();
            if (abort) {
                anchorsComplete = false;
                break;
            }
            if (constraintProvider != null && !constraintProvider.getBool(edge)) {
                continue;
            }
            // Source in the parent tree: the anchor is the source y plus half its height plus the
            // margin, minus the target's offset. For example, 100 + 20 + 30 - 10 = 140.
            if (parentTree.getBool(edge.getSource())) {
                final double edgePosition = layoutGraph.getY(edge.getSource()) + layoutGraph.getHeight(edge.getSource()) / 2.0 + this.margin - hierarchyOffsets.getDouble(edge.getTarget());
                anchors[anchorCounter] = new Anchor(edgePosition, Anchor.SIDE_BEGIN);
            }
            // Target in the parent tree: the anchor is the target y minus half its height, the
            // margin, the source height and the source offset. For example, 400 - 20 - 30 - 40 - 0
            // = 310.
            if (parentTree.getBool(edge.getTarget())) {
                final double edgePosition = layoutGraph.getY(edge.getTarget()) - layoutGraph.getHeight(edge.getTarget()) / 2.0 - this.margin - layoutGraph.getHeight(edge.getSource()) - hierarchyOffsets.getDouble(edge.getSource());
                anchors[anchorCounter] = new Anchor(edgePosition, Anchor.SIDE_END);
            }
        }
        // Offsets are written to the graph only when the loop visited every incident edge.
        if (anchorsComplete) {
            layoutGraph.setOffsets(hierarchyOffsets);
        }

        // With no anchors, bufferTop stays 0 and both gaps stay the full graph height.
        int maxIntersections = 0;
        double bufferTop = 0;
        double bottomGap = maxHeight;
        double topGap = maxHeight;

        // Choose the anchor position with the most surrounding anchors; empty slots are skipped
        for (int i = 0; i < anchors.length; i++) {
            Anchor anchor = anchors[i];
            candidateLoop:
            while (anchor != null) {
                final double candidate = anchors[i].getPosition();
                int currentIntersections = 0;
                double minBottomGap = maxHeight;
                double minTopGap = maxHeight;

                for (int j = 0; j < anchors.length; j++) {
                    anchor = anchors[j];
                    if (abort) {
                        continue candidateLoop;
                    }
                    if (anchor != null) {
                        if (anchor.getPosition() >= candidate && anchor.getSide() == Anchor.SIDE_END) {
                            final double nextGap = anchor.getPosition() - candidate;
                            if (nextGap < minTopGap) {
                                minTopGap = nextGap;
                            }
                            currentIntersections++;
                        }
                        if (anchor.getPosition() <= candidate && anchor.getSide() == Anchor.SIDE_BEGIN) {
                            final double nextGap = candidate - anchor.getPosition();
                            if (nextGap < minBottomGap) {
                                minBottomGap = nextGap;
                            }
                            currentIntersections++;
                        }
                    }
                }
                if (currentIntersections > maxIntersections) {
                    maxIntersections = currentIntersections;
                    bufferTop = candidate;
                    topGap = minTopGap;
                    bottomGap = minBottomGap;
                }
                break;
            }
            if (abort) {
                break;
            }
        }

        // The preferred y is the winning anchor plus half the siblings' union height, and the
        // region extends bottomGap before it and topGap after it. For example, anchor 150, height
        // 40 and gaps 0 and 150 give y 170 and a region from 170 to 320.
        final double labelY = bufferTop + rect.getHeight() / 2;
        final double x = left - (right - left);
        final double width = (right - left) * 3.0;
        final double y = labelY - bottomGap;
        final double height = bottomGap + topGap;
        return new LabelRegion(x, y, width, height, new Point(parentPosition.getX(), labelY));
    }
}
