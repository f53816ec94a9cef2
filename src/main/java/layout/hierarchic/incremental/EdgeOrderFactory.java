/*
 * Builds the comparators that order edges in the hierarchic layout from per-node and per-edge
 * arrays. fromGraph walks the layers node by node and records each node's layer and slot. It also
 * codes each edge end by its anchor, numbers grouped ends with offsets, and then passes all these
 * arrays to fromArrays. fromArrays picks comparator types from the two kind bytes and stores six
 * comparators plus the layer array in a new instance. nodeComparator, pathComparator and
 * spanComparator combine the stored comparators into edge comparators. compareChecked lets callers
 * make edges with a negatively indexed end tie, unless one of their ends is anchored.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.Anchor;
import layout.LayoutGraph;
import app.util.Arrays2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

final class EdgeOrderFactory {

    /**
     * Codes written into the start and end encoding arrays: fromGraph stores -2 for an end with no
     * anchor or an unconstrained one, 1 for above, -1 for below and 0 for every other anchored
     * end.
     */
    public static final byte STATE_UNSET = (byte) -2;
    public static final byte STATE_NEGATIVE = (byte) -1;
    public static final byte STATE_ZERO = (byte) 0;
    public static final byte STATE_POSITIVE = (byte) 1;

    public static final byte SIDE_ZERO = (byte) 0;
    public static final byte SIDE_ONE = (byte) 1;
    public static final byte SIDE_LAST = (byte) 3;

    /**
     * Values of startKind and endKind that the switches in fromArrays test; startKind 1, and
     * endKind 0 or 2, reach the default branches.
     */
    public static final byte KIND_PLAIN = (byte) 0;
    public static final byte KIND_ONE = (byte) 1;
    public static final byte KIND_TWO = (byte) 2;
    public static final byte KIND_THREE = (byte) 3;

    /**
     * Every comparator the factory methods build shares these six; their names need not match
     * their keys, as the positional hand-over in fromArrays shows.
     */
    private final Comparator startComparator;
    private final Comparator midComparator;
    private final Comparator endComparator;
    private final Comparator reverseMidComparator;
    private final Comparator reverseStartComparator;
    private final Comparator reverseEndComparator;

    /**
     * Per-node array passed to every comparator the factory methods build; when built by fromGraph
     * it holds each node's layer index.
     */
    private final int[] indexMap;

    /**
     * Builds each chosen comparator type twice, once over the start data and once over the end
     * data, so both ends of an edge are ranked by the same rule.
     */
    public static EdgeOrderFactory fromArrays(int[] indexFromNode, int[] slotOf, byte[] startEncoded, int[] startOffset, byte[] endEncoded, int[] endOffset, byte startKind, byte endKind) {
        boolean guard = LayoutConfig.GUARD;
        Comparator startCmp;
        Comparator endCmp;
        // When GUARD is false each case breaks after its own assignment: 2 builds
        // ByteArrayComparator, 0 ByteKeyComparator, 3 ByteSideComparator and any other value
        // KeyComparator. With GUARD set, control falls through and the case 3 comparators are
        // kept.
        switch (startKind) {
            default:
                startCmp = new KeyComparator(startEncoded);
                endCmp = new KeyComparator(endEncoded);
                if (!guard) break;
            case 2:
                startCmp = new ByteArrayComparator(startEncoded);
                endCmp = new ByteArrayComparator(endEncoded);
                if (!guard) break;
            case 0:
                startCmp = new ByteKeyComparator(startEncoded);
                endCmp = new ByteKeyComparator(endEncoded);
                if (!guard) break;
            case 3:
                startCmp = new ByteSideComparator(startEncoded);
                endCmp = new ByteSideComparator(endEncoded);
        }
        Comparator midCmp;
        Comparator reverseMidCmp;
        // endKind 1 picks IntKeyComparator, 3 picks ReverseIntOrderComparator and any other value
        // IntOrderComparator, each over startOffset for the start side and endOffset for the end
        // side.
        switch (endKind) {
            case 1:
                midCmp = new IntKeyComparator(startOffset);
                reverseMidCmp = new IntKeyComparator(endOffset);
                if (!guard) break;
            default:
                midCmp = new IntOrderComparator(startOffset);
                reverseMidCmp = new IntOrderComparator(endOffset);
                if (!guard) break;
            case 3:
                midCmp = new ReverseIntOrderComparator(startOffset);
                reverseMidCmp = new ReverseIntOrderComparator(endOffset);
        }
        // Arguments land by position: the layer comparator becomes startComparator, the slot
        // comparator midComparator, startCmp endComparator, midCmp reverseMidComparator, endCmp
        // reverseStartComparator and reverseMidCmp reverseEndComparator.
        return new EdgeOrderFactory(indexFromNode, new NodeIndexComparator(indexFromNode), new IndexComparator(slotOf), startCmp, midCmp, endCmp, reverseMidCmp);
    }

    // Classifies both ends of every edge by their anchors and gives ends that share a coordinate the same offset.
    public static EdgeOrderFactory fromGraph(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping, int[] layerIndex, int[] slotIndex, byte[] startEncoded, int[] startOffset, byte[] endEncoded, int[] endOffset, byte startKind, byte endKind) {
        boolean guard = LayoutConfig.GUARD;
        // One scratch array sized to the edge count is reused for every group sort; only its first
        // size() entries are sorted and read, so entries left from an earlier group are never
        // looked at.
        Edge[] scratch = new Edge[graph.edgeCount()];
        ArrayList above = new ArrayList(31);
        ArrayList below = new ArrayList(31);
        ArrayList level = new ArrayList(31);
        // The comparators with first flag true sort source-end groups, those with false sort
        // target-end groups; above and below groups use the second flag false, level groups the
        // second flag true.
        NodePositionComparator cmpStartDown = new NodePositionComparator(graph, true, true);
        NodePositionComparator cmpStartUp = new NodePositionComparator(graph, true, false);
        NodePositionComparator cmpEndDown = new NodePositionComparator(graph, false, true);
        NodePositionComparator cmpEndUp = new NodePositionComparator(graph, false, false);
        // Missing output arrays are allocated, and both encoding arrays are reset to -2. Offset
        // arrays passed in are not cleared, so ends that are never put into a merged group keep
        // their old offsets.
        if (startEncoded == null) {
            startEncoded = new byte[graph.edgeCount()];
        }
        Arrays.fill(startEncoded, (byte) -2);
        if (startOffset == null) {
            startOffset = new int[graph.edgeCount()];
        }
        if (endEncoded == null) {
            endEncoded = new byte[graph.edgeCount()];
        }
        Arrays.fill(endEncoded, (byte) -2);
        if (endOffset == null) {
            endOffset = new int[graph.edgeCount()];
        }
        // Layer j and the running slot are stored by node index, so layerIndex and slotIndex end
        // up holding each listed node's layer and its place in that layer's node list.
        for (int j = 0; j < layers.count(); j++) {
            LayerNode layer = layers.get(j);
            int slot = 0;
            for (ListEntry entry = layer.nodes().headEntry(); entry != null; entry = entry.next()) {
                Node2 node = (Node2) entry.value();
                int idx = node.getIndex();
                layerIndex[idx] = j;
                slotIndex[idx] = slot;
                above.clear();
                below.clear();
                level.clear();
                // Offsets step by degree plus one, so each assigned offset is a positive multiple
                // of it; for a node of degree 3, successive groups get 4, 8, 12.
                int delta = node.getDegree() + 1;
                if (guard) {
                    break;
                }
                // Each out-edge's source anchor sets its start code. Only merged anchors are also
                // collected by side for offset numbering, so unmerged anchored ends get a code but
                // no new offset.
                for (Edge e = node.firstOutEdge(); e != null; e = e.getNextOut()) {
                    int edgeIndex = e.getIndex();
                    Anchor anchor = mapping.getEdgeInfo(e).getSourceAnchor();
                    if (anchor == null || anchor.isUnconstrained()) {
                        startEncoded[edgeIndex] = -2;
                    } else if (!anchor.isMerged()) {
                        if (anchor.isAbove()) {
                            startEncoded[edgeIndex] = 1;
                        } else if (anchor.isBelow()) {
                            startEncoded[edgeIndex] = -1;
                        } else {
                            startEncoded[edgeIndex] = 0;
                        }
                    } else if (anchor.isAbove()) {
                        startEncoded[edgeIndex] = 1;
                        above.add(e);
                    } else if (anchor.isBelow()) {
                        startEncoded[edgeIndex] = -1;
                        below.add(e);
                    } else {
                        startEncoded[edgeIndex] = 0;
                        level.add(e);
                    }
                }
                // The above group is sorted and walked forward; the offset grows by delta only
                // when the position changes, so ends at equal positions share one offset. With
                // delta 4 and sorted positions 10, 10, 20, the offsets are 4, 4, 8.
                if (above.size() > 0) {
                    above.toArray(scratch);
                    Arrays2.sort(scratch, 0, above.size(), cmpStartUp);
                    int cur = 0;
                    // Starting from the lowest double makes the first edge open a new group,
                    // unless its position is itself -Double.MAX_VALUE, in which case it keeps
                    // offset 0.
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = 0; k < above.size(); k++) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeBounds(edge).position;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        startOffset[edge.getIndex()] = cur;
                    }
                }
                // The below group uses the same sort but is walked from the last element back, so
                // its numbering runs the opposite way to the above group's.
                if (below.size() > 0) {
                    below.toArray(scratch);
                    Arrays2.sort(scratch, 0, below.size(), cmpStartUp);
                    int cur = 0;
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = below.size() - 1; k >= 0; k--) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeBounds(edge).position;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        startOffset[edge.getIndex()] = cur;
                    }
                }
                // The level group compares extent instead of position and uses the other sort
                // direction, also walked backward.
                if (level.size() > 0) {
                    level.toArray(scratch);
                    Arrays2.sort(scratch, 0, level.size(), cmpStartDown);
                    int cur = 0;
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = level.size() - 1; k >= 0; k--) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeBounds(edge).extent;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        startOffset[edge.getIndex()] = cur;
                    }
                }
                // The lists are cleared again so the target-end pass starts with empty groups.
                above.clear();
                below.clear();
                level.clear();
                // Target anchors get the same codes in endEncoded. Here the above group is walked
                // backward and the below group forward, the reverse of the source side.
                for (Edge e = node.firstInEdge(); e != null; e = e.getNextIn()) {
                    int edgeIndex = e.getIndex();
                    Anchor anchor = mapping.getEdgeInfo(e).getTargetAnchor();
                    if (anchor == null || anchor.isUnconstrained()) {
                        endEncoded[edgeIndex] = -2;
                    } else if (!anchor.isMerged()) {
                        if (anchor.isAbove()) {
                            endEncoded[edgeIndex] = 1;
                        } else if (anchor.isBelow()) {
                            endEncoded[edgeIndex] = -1;
                        } else {
                            endEncoded[edgeIndex] = 0;
                        }
                    } else if (anchor.isAbove()) {
                        endEncoded[edgeIndex] = 1;
                        above.add(e);
                    } else if (anchor.isBelow()) {
                        endEncoded[edgeIndex] = -1;
                        below.add(e);
                    } else {
                        endEncoded[edgeIndex] = 0;
                        level.add(e);
                    }
                }
                if (above.size() > 0) {
                    above.toArray(scratch);
                    Arrays2.sort(scratch, 0, above.size(), cmpEndUp);
                    int cur = 0;
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = above.size() - 1; k >= 0; k--) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeTargetBounds(edge).position;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        endOffset[edge.getIndex()] = cur;
                    }
                }
                if (below.size() > 0) {
                    below.toArray(scratch);
                    Arrays2.sort(scratch, 0, below.size(), cmpEndUp);
                    int cur = 0;
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = 0; k < below.size(); k++) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeTargetBounds(edge).position;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        endOffset[edge.getIndex()] = cur;
                    }
                }
                if (level.size() > 0) {
                    level.toArray(scratch);
                    Arrays2.sort(scratch, 0, level.size(), cmpEndDown);
                    int cur = 0;
                    double lastPos = -1.7976931348623157E308d;
                    for (int k = level.size() - 1; k >= 0; k--) {
                        Edge edge = scratch[k];
                        double pos = graph.edgeTargetBounds(edge).extent;
                        if (pos != lastPos) {
                            lastPos = pos;
                            cur += delta;
                        }
                        endOffset[edge.getIndex()] = cur;
                    }
                }
                // slot advances only after both passes, so it matches the node's place in the
                // layer list.
                slot++;
            }
            if (guard) {
                break;
            }
        }
        // The layer and slot arrays become the index map and the comparators stored as
        // startComparator and midComparator.
        return fromArrays(layerIndex, slotIndex, startEncoded, startOffset, endEncoded, endOffset, startKind, endKind);
    }

    /**
     * Takes reverseStart before reverseMid but passes them to the constructor in the constructor's
     * own order, so each comparator still lands in its same-named field.
     */
    public static EdgeOrderFactory of(int[] indexMap, Comparator startComparator, Comparator midComparator, Comparator endComparator, Comparator reverseStartComparator, Comparator reverseMidComparator, Comparator reverseEndComparator) {
        return new EdgeOrderFactory(indexMap, startComparator, midComparator, endComparator, reverseMidComparator, reverseStartComparator, reverseEndComparator);
    }

    private EdgeOrderFactory(int[] indexMap, Comparator startComparator, Comparator midComparator, Comparator endComparator, Comparator reverseMidComparator, Comparator reverseStartComparator, Comparator reverseEndComparator) {
        this.startComparator = startComparator;
        this.indexMap = indexMap;
        this.midComparator = midComparator;
        this.endComparator = endComparator;
        this.reverseMidComparator = reverseMidComparator;
        this.reverseStartComparator = reverseStartComparator;
        this.reverseEndComparator = reverseEndComparator;
    }

    /**
     * sourceFirst true gives a ChainedEdgeComparator over the mid, end and reverse-mid
     * comparators; false gives a ReversedNodeComparator over mid, reverse-start and reverse-end.
     * Neither one receives startComparator.
     */
    public Comparator nodeComparator(boolean sourceFirst) {
        if (sourceFirst) {
            return new ChainedEdgeComparator(this.indexMap, this.midComparator, this.endComparator, this.reverseMidComparator);
        }
        return new ReversedNodeComparator(this.indexMap, this.midComparator, this.reverseStartComparator, this.reverseEndComparator);
    }

    /**
     * Both variants get all six comparators and the mapping; PathReverseComparator gets them in
     * the order start, mid, reverse-start, reverse-end, end, reverse-mid.
     */
    public Comparator pathComparator(boolean compressOnPath, LayerNodeMapping mapping) {
        if (compressOnPath) {
            return new CompositeEdgeComparator(this.indexMap, this.startComparator, this.midComparator, this.endComparator, this.reverseMidComparator, this.reverseStartComparator, this.reverseEndComparator, mapping);
        }
        return new PathReverseComparator(this.indexMap, this.startComparator, this.midComparator, this.reverseStartComparator, this.reverseEndComparator, this.endComparator, this.reverseMidComparator, mapping);
    }

    /**
     * Same split as pathComparator but without a mapping: SpanComparator gets field order, and
     * ReverseSpanComparator gets the start, mid, reverse-start, reverse-end, end, reverse-mid
     * order.
     */
    public Comparator spanComparator(boolean promotePreferred) {
        if (promotePreferred) {
            return new SpanComparator(this.indexMap, this.startComparator, this.midComparator, this.endComparator, this.reverseMidComparator, this.reverseStartComparator, this.reverseEndComparator);
        }
        return new ReverseSpanComparator(this.indexMap, this.startComparator, this.midComparator, this.reverseStartComparator, this.reverseEndComparator, this.endComparator, this.reverseMidComparator);
    }

    /**
     * Returns 0 as soon as either edge has a negatively indexed end and no anchored end, so such
     * an edge ties with every other edge; wrapped decides only when both edges pass. If edge1's
     * target maps to -1 and edge1 has no constrained anchor, the result is 0 whatever edge2 is.
     */
    private static int compareGuarded(Edge edge1, Edge edge2, Comparator wrapped, int[] indexOf, LayerNodeMapping mapping) {
        if (isBlocked(edge1, indexOf) && !hasConflict(edge1, mapping)) {
            return 0;
        }
        if (isBlocked(edge2, indexOf) && !hasConflict(edge2, mapping)) {
            return 0;
        }
        return wrapped.compare(edge1, edge2);
    }

    /**
     * True when either endpoint maps to a negative value in indexOf.
     */
    private static boolean isBlocked(Edge e, int[] indexOf) {
        return indexOf[e.getSource().getIndex()] < 0 || indexOf[e.getTarget().getIndex()] < 0;
    }

    /**
     * True when the edge has a non-null anchor that is not unconstrained, checked at the source
     * and then at the target. A null mapping or missing edge info counts as having no anchor.
     */
    private static boolean hasConflict(Edge e, LayerNodeMapping mapping) {
        Anchor target;
        if (mapping == null || mapping.getEdgeInfo(e) == null) {
            return false;
        }
        GroupNode groupNode = mapping.getEdgeInfo(e);
        Anchor source = groupNode.getSourceAnchor();
        if (source == null || source.isUnconstrained()) {
            target = groupNode.getTargetAnchor();
            if (target == null || target.isUnconstrained()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Package-level entry to compareGuarded, with the same null-mapping rule.
     */
    static int compareChecked(Edge edge1, Edge edge2, Comparator delegate, int[] indexOfNode, LayerNodeMapping mapping) {
        return compareGuarded(edge1, edge2, delegate, indexOfNode, mapping);
    }
}
