/*
 * Checks how EdgeSortComparator orders the edges that leave one node, using each edge's anchor
 * from the PortKeys.SPC_KEY provider and its source point. It also checks that an EdgeRoute keeps
 * its own shift when it takes in another route, and that SegmentLengths refuses negative values
 * while keeping the values it already holds.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import app.util.Factories;
import java.util.ArrayList;
import java.util.List;
import layout.Anchor;
import layout.LayoutGraph;
import layout.PortKeys;
import org.junit.jupiter.api.Test;

/** Edge order at a node and the segment lengths of a route. */
class EdgeSortComparatorTest
{
    @Test
    void freeWestAnchorsFirstThenUnconstrainedByXThenEastAnchors()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 s = g.createNode();
        final BoolMap anchors = Factories.createEdgeMap();
        g.addDataProvider(PortKeys.SPC_KEY, anchors);
        final List<Edge> edges = new ArrayList<>();
        // Rows are indexed 0 to 5; creating the edges in this order lets the expected list below
        // refer to them by position.
        final Object[][] spec = { // side (null: none), fixed, source point
            { (byte) 4, false, 0, -5 }, { null, false, -20, 0 }, { (byte) 8, false, 5, 10 },
            { (byte) 4, false, 0, 5 }, { (byte) 4, true, -10, 0 }, { (byte) 8, false, 5, -10 } };
        for (final Object[] e : spec)
        {
            final Edge edge = g.createEdge(s, g.createNode());
            // A row without a side gets no map entry, so that edge counts as unconstrained when
            // sorted.
            if (e[0] != null)
            {
                anchors.set(edge, Anchor.create((Byte) e[0], (Boolean) e[1]));
            }
            g.setSourcePoint(edge, new Point((Integer) e[2], (Integer) e[3]));
            edges.add(edge);
        }
        // The comparator sorts a copy, so edges keeps creation order and stays the index for the
        // expected result.
        final List<Edge> sorted = new ArrayList<>(edges);

        // Traced: side 8 goes first, row 5 (y -10) before row 2 (y 10); then row 1 (no anchor, x
        // -20) and row 4 (side 4 but fixed, x -10) sorted by x; then side 4, row 3 (y 5) before
        // row 0 (y -5).
        sorted.sort(new EdgeSortComparator());

        // west (8): same x, ascending y; none and fixed: by x; east (4): same x, descending y
        assertEquals(List.of(edges.get(5), edges.get(2), edges.get(1), edges.get(4), edges.get(3), edges.get(0)), sorted);
    }

    @Test
    void edgesWithoutAnchorsOrderByXAroundAFixedAnchor()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 s = g.createNode();
        final BoolMap anchors = Factories.createEdgeMap();
        g.addDataProvider(PortKeys.SPC_KEY, anchors);
        final Edge right = g.createEdge(s, g.createNode());
        final Edge left = g.createEdge(s, g.createNode());
        final Edge fixed = g.createEdge(s, g.createNode());
        // Only fixed has an anchor, and since it is fixed it sorts by x with the other two: -20,
        // then 0, then 20.
        anchors.set(fixed, Anchor.create((byte) 4, true));
        g.setSourcePoint(right, new Point(20, 0));
        g.setSourcePoint(left, new Point(-20, 0));
        g.setSourcePoint(fixed, new Point(0, 0));
        final List<Edge> sorted = new ArrayList<>(List.of(right, left, fixed));

        sorted.sort(new EdgeSortComparator());

        assertEquals(List.of(left, fixed, right), sorted);
    }

    @Test
    void bareReadyRouteMovesAndTakesOverTheLabelBoxOfAMergedRoute()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 n = g.createNode();
        g.setLocation(n, 40, 50);
        g.setSize(n, 20, 10);
        final EdgeRoute labelled = new EdgeRoute();
        labelled.addNode(n, g);
        labelled.setBounds(40, 50, 20, 10);
        final EdgeRoute bare = new EdgeRoute();
        bare.setBounds(0, 0, 10, 10);

        // Shifting bare before the merge moves its bounds from 0..10 to 5..15, so the merged minX
        // is 5 and labelled's right side 40+20 gives maxX 60.
        bare.translate(5, 0);
        bare.mergeFrom(labelled, false);

        assertEquals(5, bare.minX());
        assertEquals(60, bare.maxX());
        // The label box comes from labelled: centre x 40+20/2 = 50 and bottom 50+10 = 60.
        assertEquals(50, bare.getLabelBox().getCenterX());
        assertEquals(60, bare.getLabelBox().getMaxY());
    }

    @Test
    void segmentLengthsAcceptZeroAndRefuseNegativeKeepingTheLengths()
    {
        final SegmentLengths lengths = new SegmentLengths();
        // Zero is accepted as a first-segment length.
        lengths.setFirstSegmentLength(0);
        lengths.setLastSegmentLength(25);
        assertThrows(IllegalArgumentException.class, () -> lengths.setFirstSegmentLength(-1));
        assertThrows(IllegalArgumentException.class, () -> lengths.setLastSegmentLength(-0.5));
        assertThrows(IllegalArgumentException.class, () -> lengths.setStartOffset(-2));
        // The refused calls left both lengths as they were.
        assertEquals(0, lengths.getFirstSegmentLength());
        assertEquals(25, lengths.getLastSegmentLength());
    }
}
