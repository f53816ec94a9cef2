/*
 * Checks that MinimumSizeLayouter enlarges nodes below the minimum for the core run, then restores
 * their sizes while keeping where the core moved them.
 */
package layout;

import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MinimumSizeLayouterTest {
    @Test
    void smallNodesEnlargedForCoreThenRestoredAtNewPlace() {
        LayoutGraph g = new LayoutGraph();
        final Node2 small = g.createNode(), big = g.createNode();
        g.setSize(small, 5, 50);
        g.setSize(big, 40, 40);
        final double[] seen = new double[2];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.getWidth(small);
                seen[1] = graph.getHeight(small);
                graph.setLocation(small, 100, 60);
            }
        };
        // Minimum 20x20: small's width 5 is raised to 20, its height 50 is already enough, and big
        // at 40x40 is left alone.
        new MinimumSizeLayouter(core, 20, 20).doLayout(g);
        assertArrayEquals(new double[] {20, 50}, seen);
        assertEquals(5, g.getWidth(small));
        assertEquals(50, g.getHeight(small));
        // x stays 100 after the width shrinks back from 20 to 5, so the restore keeps the location
        // the core set rather than the center.
        assertEquals(100, g.getX(small));
        assertEquals(60, g.getY(small));
        assertEquals(40, g.getWidth(big));
    }
}
