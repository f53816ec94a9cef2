/*
 * Tests the geometry types against hand-checked coordinates: segment intersection, bounds tests
 * that include the border, pairwise intersection reports over a mix of boxes and segments,
 * SegmentSink envelopes, and where an OrientedBox is placed.
 */
package app.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GeomTest {
    @Test
    void segmentsCrossAtTheirCommonPointOrNotAtAll() {
        LineSegment a = new LineSegment(new Point(0, 0), new Point(10, 10));
        // The two diagonals of the square 0..10 cross at its centre (5, 5). The next segment runs
        // parallel one unit above. The last lies on y = 0, which a reaches only at x = 0, outside
        // 6..20.
        assertEquals(new Point(5, 5), LineSegment.intersection(a, new LineSegment(new Point(0, 10), new Point(10, 0))));
        assertNull(LineSegment.intersection(a, new LineSegment(new Point(0, 1), new Point(10, 11))));
        assertNull(LineSegment.intersection(a, new LineSegment(new Point(6, 0), new Point(20, 0))));
    }

    @Test
    void boundsIntersectAndContainUpToTheirBorder() {
        Bounds b = new Bounds(0, 0, 10, 10);
        // Boxes touching at x = 10 count as intersecting, and the corner (10, 10) counts as
        // contained; at x = 11 a gap of 1 separates the boxes.
        assertTrue(b.intersects(new Bounds(10, 0, 5, 5)));
        assertFalse(b.intersects(new Bounds(11, 0, 5, 5)));
        assertTrue(b.contains(new Point(10, 10)));
    }

    @Test
    void intersectionsReportsEachIntersectingPairOnce() {
        LineSegment s1 = new LineSegment(new Point(20, 0), new Point(30, 10));
        LineSegment s2 = new LineSegment(new Point(20, 10), new Point(30, 0));
        // s3's bounding box meets s2's, but the segments do not meet
        LineSegment s3 = new LineSegment(new Point(29, 5), new Point(35, 5));
        List<String> pairs = new ArrayList<>();
        Intersections.find(List.of(new Box(0, 0), new Box(5, 5), new Box(100, 0), s1, s2, s3),
                (x, y) -> pairs.add(x + "/" + y));
        // The boxes at (0, 0) and (5, 5) overlap, the box at (100, 0) meets nothing, and s1 and s2
        // cross at (25, 5); the expected list holds exactly these two pairs, in this order.
        assertEquals(List.of("box0,0/box5,5", s1 + "/" + s2), pairs);
    }

    private record Box(double x, double y) implements BoundedItem {
        public Bounds getBounds() { return new Bounds(x, y, 10, 10); }
        public String toString() { return "box" + (int) x + "," + (int) y; }
    }

    @Test
    void contourTakesTheLowerEnvelopeAndMeasuresDistance() {
        SegmentSink s = new SegmentSink(0, 10, 5);
        s.setSpan(4, 6, 2);
        s.extendLow(new SegmentSink(8, 12, 0, 4));
        assertEquals(0, s.getLow());
        assertEquals(12, s.getHigh());
        assertEquals(0, s.getLowCross());
        assertEquals(5, s.getHighCross());
        // the value 20 everywhere is 20 - 5 = 15 above the highest point of s
        assertEquals(15, s.distance(new SegmentSink(20)));
        s.setHighCross(1);
        assertEquals(6, s.getMaxValue());
    }

    @Test
    void orientedBoxWithUpVectorMinusYIsAnAxisParallelRectangleAboveItsAnchor() {
        OrientedBox b = new OrientedBox(new Point(10, 20), new NodeBounds(4, 2));
        // With anchor (10, 20), width 4 and height 2, the centre is (10 + 4/2, 20 - 2/2) = (12,
        // 19), and the box spans y from 18 to 20.
        assertEquals(new Point(12, 19), b.getCenter());
        Bounds r = b.getBounds();
        assertEquals(10, r.x);
        assertEquals(18, r.y);
        assertEquals(4, r.width);
        assertEquals(2, r.height);
    }
}
