/*
 * Tests group fitting and cage shapes. CompositeLayouter runs its core and then fits each group
 * node around its children plus insets. CirclePathSampler gives an elliptic outline around a node
 * box. OutputRestriction's cage shapes install regions into a LayoutItem that limit which points
 * it contains, then remove them again. Group membership comes from the three GroupingKeys
 * providers.
 */
package layout.cage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Insets2;
import app.geom.Point;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.layout.group.GroupingKeys;
import java.util.List;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;
import layout.cage.hierarchy.LayoutItem;
import org.junit.jupiter.api.Test;

class CageTest {

    /** The core runs first, then the group is fitted around its children plus insets. */
    @Test
    void compositeFitsGroupBoundsAfterCoreRun() {
        LayoutGraph g = new LayoutGraph();
        Node2 group = g.createNode();
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        EdgeSet ids = g.createNodeMap();
        EdgeSet parents = g.createNodeMap();
        EdgeSet groups = g.createNodeMap();
        // Each node's id is the node itself, and parents maps each child to the group's id.
        for (Node2 n : new Node2[] {group, a, b}) ids.set(n, n);
        parents.set(a, group);
        parents.set(b, group);
        // Marks group as a group node.
        groups.setBool(group, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);
        g.setLocation(a, 0, 0);
        g.setSize(a, 20, 10);
        g.setSize(b, 20, 10);

        CompositeLayouter composite = new CompositeLayouter();
        composite.setLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) {
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                graph.setLocation(b, 100, 50);
            }
        });
        composite.setBounds(new GroupNodeBounds(new Insets2(5, 5, 5, 5)));
        assertTrue(composite.canLayout(g));
        composite.doLayout(g);

        // After the core, a spans (0, 0) to (20, 10) and b (100, 50) to (120, 60); insets of 5 on
        // each side give x -5, y -5, width 130 and height 70.
        Rect box = g.getNodeBox(group);
        assertEquals(-5, box.getX(), 1e-9);
        assertEquals(-5, box.getY(), 1e-9);
        assertEquals(130, box.getWidth(), 1e-9);
        assertEquals(70, box.getHeight(), 1e-9);
        // The fitting moves only the group; b stays where the core put it.
        assertEquals(100, g.getX(b), 1e-9);
    }

    /** The outline lies on the ellipse 3 units larger than the box on every side. */
    @Test
    void outlineIsEllipseAroundNodeBox() {
        LayoutGraph g = new LayoutGraph();
        Node2 n = g.createNode();
        g.setLocation(n, 0, 0);
        g.setSize(n, 40, 20);
        // The node center is (20, 10); the ellipse's semi-axes are 20 + 3 = 23 and 10 + 3 = 13, as
        // tested below.
        List points = new CirclePathSampler().getOutline(g, n);
        assertTrue(points.size() > 8);
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Object o : points) {
            Point p = (Point) o;
            double dx = (p.getX() - 20) / 23, dy = (p.getY() - 10) / 13;
            assertEquals(1.0, dx * dx + dy * dy, 0.01);
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
        }
        // The extremes are hit exactly, so the samples include the points on both axes.
        assertEquals(-3, minX, 1e-9);
        assertEquals(43, maxX, 1e-9);
        assertEquals(-3, minY, 1e-9);
        assertEquals(23, maxY, 1e-9);
    }

    /** The cage shapes install their regions (circle: square outside, circle inside) and remove the same ones. */
    @Test
    void cageRestrictionsInstallAndRemoveTheirRegions() {
        LayoutGraph g = new LayoutGraph();
        // A circle of radius 5 around (10, 20).
        OutputRestriction circle = OutputRestriction.createCircularCageRestriction(10, 20, 5);
        LayoutItem item = new LayoutItem();
        circle.install(item, g);
        assertTrue(item.contains(10, 20));
        // (14.5, 20) is 4.5 from the center, so it is inside.
        assertTrue(item.contains(14.5, 20));
        // (14, 24) is about 5.66 from the center: outside the circle, though inside the square of
        // half-side 5 around it.
        assertFalse(item.contains(14, 24));
        assertFalse(item.contains(30, 20));
        circle.uninstall(item, g);
        // Uninstall removes the region, so the point is contained again.
        assertTrue(item.contains(14, 24));

        // An ellipse filling the box (0, 0, 40, 20), centered at (20, 10) with semi-axes 20 and
        // 10.
        OutputRestriction ellipse = OutputRestriction.createEllipticalCageRestriction(0, 0, 40, 20);
        ellipse.install(item, g);
        assertTrue(item.contains(20, 10));
        assertTrue(item.contains(39, 10));
        // For (39, 1), (19/20)² + (9/10)² ≈ 1.71 > 1, so it is outside; (39, 10) gives 0.90 and is
        // inside.
        assertFalse(item.contains(39, 1));
        ellipse.uninstall(item, g);

        OutputRestriction rect = OutputRestriction.createRectangularCageRestriction(0, 0, 10, 10);
        rect.install(item, g);
        // The rectangle's border point (10, 10) counts as inside.
        assertTrue(item.contains(10, 10));
        assertFalse(item.contains(11, 5));
        rect.uninstall(item, g);
        assertTrue(item.contains(11, 5));
    }

    /** applyTo sets the item's cage; NONE clears it; the aspect ratio installs no region. */
    @Test
    void applyToSetsAndNoneClearsTheCage() {
        LayoutItem item = new LayoutItem();
        OutputRestriction.createRectangularCageRestriction(0, 0, 10, 10).applyTo(item);
        assertFalse(item.contains(15, 5));
        OutputRestriction ratio = OutputRestriction.createAspectRatioRestriction(2.0);
        ratio.install(item, new LayoutGraph());
        ratio.applyTo(item);
        // The aspect ratio restriction changes no region, so the rectangle from the first applyTo
        // still excludes (15, 5).
        assertFalse(item.contains(15, 5));
        OutputRestriction.NONE.applyTo(item);
        // NONE clears the cage, so the point is inside again.
        assertTrue(item.contains(15, 5));
    }
}
