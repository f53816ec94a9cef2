/*
 * Exercises OrthogonalLayouter on a small staggered grid graph. After doLayout, every edge path
 * must consist only of horizontal or vertical segments, and no two node boxes may overlap. This is
 * checked for spacing 8, and for each spacing from 1 to 7 under a time limit. A last test calls
 * buildGridCells directly and compares the returned cell rectangles by value.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.util.Factories;
import java.awt.geom.Rectangle2D;
import java.time.Duration;
import java.util.Set;
import layout.LayoutGraph;
import layout.Rect;
import org.junit.jupiter.api.Test;

class OrthogonalLayouterTest {

    /**
     * Builds cols times rows nodes of 30 by 20, each joined to its right and lower neighbor; a 4
     * by 3 grid gives 12 nodes and 3*3 + 4*2 = 17 edges.
     */
    private static LayoutGraph grid(int cols, int rows) {
        LayoutGraph g = new LayoutGraph();
        Node2[] n = new Node2[cols * rows];
        for (int i = 0; i < n.length; i++) {
            n[i] = g.createNode();
            g.setSize(n[i], 30, 20);
            // Each row is shifted 7 further right than the one above, so vertical neighbors are
            // offset and their straight connections start out not orthogonal.
            g.setLocation(n[i], (i % cols) * 100 + (i / cols) * 7, (i / cols) * 80);
        }
        for (int i = 0; i < n.length; i++) {
            if (i % cols < cols - 1) g.createEdge(n[i], n[i + 1]);
            if (i + cols < n.length) g.createEdge(n[i], n[i + cols]);
        }
        return g;
    }

    /** Split into node groups (spacing 8), every edge ends up orthogonal; nodes stay apart. */
    @Test
    void edgesOrthogonalNodesApart() {
        LayoutGraph g = grid(4, 3);
        OrthogonalLayouter layouter = new OrthogonalLayouter(new LayoutContext());
        layouter.setSpacing(8);

        layouter.doLayout(g);

        assertEquals(12, g.nodeCount());
        assertEquals(17, g.edgeCount());
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Point[] p = g.getEdgePath(ec.edge()).getPoints();
            for (int i = 1; i < p.length; i++) {
                // A segment counts as orthogonal when its two consecutive path points share x or
                // y.
                assertTrue(p[i - 1].x == p[i].x || p[i - 1].y == p[i].y, "orthogonal " + ec.edge());
            }
        }
        Node2[] nodes = g.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            for (int j = i + 1; j < nodes.length; j++) {
                Rect a = g.getNodeBox(nodes[i]), b = g.getNodeBox(nodes[j]);
                // Strict comparisons treat the boxes as open rectangles, so boxes that only touch
                // along a side pass.
                assertFalse(a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                        && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight());
            }
        }
        // A null context is expected to make doLayout raise IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new OrthogonalLayouter(null).doLayout(g));
    }

    /** Spacings 1 to 7 give a derived spacing of 0 or 1; the layout still ends with orthogonal edges. */
    @Test
    void smallSpacingEnds() {
        for (int spacing = 1; spacing < 8; spacing++) {
            LayoutGraph g = grid(4, 3);
            OrthogonalLayouter layouter = new OrthogonalLayouter(new LayoutContext());
            layouter.setSpacing(spacing);

            // The preemptive timeout fails the test if a run does not finish within ten seconds,
            // instead of letting it hang.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> layouter.doLayout(g));

            for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
                Point[] p = g.getEdgePath(ec.edge()).getPoints();
                for (int i = 1; i < p.length; i++) {
                    assertTrue(p[i - 1].x == p[i].x || p[i - 1].y == p[i].y, "spacing " + spacing);
                }
            }
        }
    }

    /** A 50x50 cell beside a taller whole-node cell on the same top edge is not merged into it. */
    @Test
    void cellsOfDifferentHeightsStayApart() {
        LayoutGraph g = new LayoutGraph();
        Node2 marked = g.createNode(), small = g.createNode(), tall = g.createNode();
        g.setSize(marked, 10, 10);
        g.setLocation(marked, 50, 0);
        g.setSize(small, 50, 50);
        g.setLocation(small, 0, 0);
        g.setSize(tall, 50, 100);
        g.setLocation(tall, 50, 0);

        // Only the first flag is true, matching marked, the 10 by 10 node that lies inside tall's
        // area.
        Set cells = new OrthogonalLayouter(new LayoutContext())
                .buildGridCells(g, Factories.create(new boolean[] {true, false, false}), 50);

        // The expected result is small's own 50 by 50 cell and tall's 50 by 100 cell. They share
        // the top edge y = 0 yet stay separate, and marked yields no cell of its own.
        assertEquals(Set.of(new Rectangle2D.Double(0, 0, 50, 50), new Rectangle2D.Double(50, 0, 50, 100)), cells);
    }
}
